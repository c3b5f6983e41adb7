package com.drarilor.ui

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvovex.base.BaseActivity
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.WebViewData
import com.ralvovex.net.ApiException
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.LogUtils
import com.ralvovex.utils.RechargeEvent
import com.ralvovex.utils.ToastUtils
import com.drarilor.R
import kotlinx.android.synthetic.main.activity_webview.*
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

@Route(path = "/app/webViewActivity")
class WebViewActivity : BaseActivity() {
    /**
     * value is the int carried by the "type" extra.
     */
    enum class TYPE(val value: Int) : Serializable {
        PAY(1),
        DEFAULT(0),
        USER_PROTOCOL(2),
        USER_PRIVACY(3)
    }

    val type: TYPE by lazy {

        // Example: 2 gives USER_PROTOCOL; a missing extra (0) or any unknown number gives DEFAULT.
        val type = intent.getIntExtra("type", 0)
        when {
            type == TYPE.PAY.value -> TYPE.PAY
            type == TYPE.USER_PRIVACY.value -> TYPE.USER_PRIVACY
            type == TYPE.USER_PROTOCOL.value -> TYPE.USER_PROTOCOL
            else -> TYPE.DEFAULT
        }
    }

    /**
     * Null when the intent has no WebViewData under "data" (the privacy dialog's links).
     */
    val data: WebViewData? by lazy {
        intent.getParcelableExtra<Parcelable>("data") as WebViewData?
    }

    override fun hideLoading() {

    }

    override fun hideOperaLoading() {
    }

    override fun showMsg(msg: String) {

    }

    override fun showError(errorCode: String, message: String) {
    }

    override fun showOperaLoading() {
    }

    override fun showLoading() {

    }

    override fun noData() {

    }

    /**
     * Counts onResume calls. The first one, the initial display, is skipped, so the payment check
     * only runs when the activity comes back, such as after an activity started from a payment
     * link.
     */
    private var resumeCount = 0

    /**
     * The pending payment status check; a later return replaces it and onDestroy cancels it.
     */
    private var payTimer: Timer? = null
    override fun getLayoutViewId(): Int = R.layout.activity_webview


    /**
     * Only non-null for the two legal modes. The privacy page takes entry 1 of list.xy and the
     * protocol page takes entry 0. A non-200 code does nothing, and errors toast the ApiException
     * msg or else the exception message.
     */
    private fun loadProtocolUrl() {
        runRxLambda(RetrofitApi.instance.apiService.getAboutUs(), onNext = {
            if (it.code == 200) {
                val aboutUs = it.data!!
                val dataList = aboutUs.list.xy
                if (type == TYPE.USER_PRIVACY) {
                    webview.loadUrl(dataList[1].url)
                } else {
                    webview.loadUrl(dataList[0].url)
                }
            }
        }, onError = {
            ToastUtils.showToast(this, (it as? ApiException)?.msg ?: it?.message)
        })
    }

    /**
     * Needs data and its tradeNo, so it only fits PAY mode. Status 1 counts as success; any other
     * status or missing data counts as failure. Either way the screen closes on code 200. Other
     * codes leave it open, and a network error only reports and toasts.
     */
    private fun queryPayStatus() {
        runRxLambda(RetrofitApi.instance.apiService.queryTrade(data!!.tradeNo),
            onNext = {
                if (it.code == 200) {
                    val m = it.data
                    if (m?.list?.status == 1) {
                        ToastUtils.showToast(this, "支付成功~")
                        AppUtils.reportEvent("Pay_success")
                        EventBus.getDefault().post(RechargeEvent(1))
                    } else {
                        AppUtils.reportEvent("Pay_fail")

                        ToastUtils.showToast(this, "支付失败~")
                    }
                    finish()
                }
            }, onError = { e ->
                AppUtils.reportEvent("Pay_fail")

                ToastUtils.showToast(this, e?.message)
            })
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        if (type == TYPE.USER_PRIVACY || type == TYPE.USER_PROTOCOL) {
            loadProtocolUrl()
        }
        webview.settings.javaScriptEnabled = true
        webview.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webview.settings.domStorageEnabled = true
        // Keeps https pages from pulling in http resources.
        webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // Stays empty outside PAY mode, so no extra header is sent. The WebViewClient below
        // captures the same map for later navigations.
        val refererHost = hashMapOf<String, String>()
        if (type == TYPE.PAY) {
            refererHost["Referer"] = "https://pay.example"
        }
        // A missing or empty url loads nothing here; the legal modes depend on loadProtocolUrl
        // instead.
        if (!url.isNullOrEmpty()) {
            webview.loadUrl(url, refererHost)
        }
        if (!title.isNullOrEmpty()) {
            tv_title.text = title
        }
        // Goes back through the WebView history first and only leaves the screen once there is
        // nothing left to go back to.
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (webview.canGoBack()) {
                    webview.goBack()
                } else {
                    onBackPressed()
                }
            }

        })
        webview.settings.javaScriptEnabled = true
        webview.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // 证书错误时取消加载
                handler?.cancel()
            }

            // Returning true stops the WebView loading the URL itself. A payment link opens
            // through ACTION_VIEW; if no app can take it, startActivity throws, the screen closes
            // and a toast asks for the client. In PAY mode every other URL is reloaded by hand so
            // that it carries the Referer header.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LogUtils.log("url:$url")
                if (url!!.startsWith("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        finish()
                        ToastUtils.showToast(this@WebViewActivity, "请安装微信客户端")
                    }

                    return true
                }
                if (type == TYPE.PAY) {
                    view?.loadUrl(url, refererHost)
                    return true
                }

                return super.shouldOverrideUrlLoading(view, url)

            }
        }
    }

    /**
     * super closes the screen; when opened from a push, MainActivity is started so the user lands
     * on the home screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (data?.isFromPush == true) {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.log("webView onPause")
    }

    override fun onResume() {
        super.onResume()
        // Skips the first resume. Each later resume in PAY mode checks the payment status 3000 ms
        // afterwards, on a new Timer that replaces any pending one.
        if (resumeCount != 0 && type == TYPE.PAY) {
            ToastUtils.showToast(this, "正在查询支付状态...")
            payTimer?.cancel()
            payTimer = Timer()
            // Timer runs its task on its own background thread, so queryPayStatus starts off the
            // main thread.
            payTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    queryPayStatus()
                }
            }, 3000)
        }
        resumeCount++
        LogUtils.log("webView onResume")
    }

    override fun onDestroy() {
        // Cancelling drops a query that has not started yet; one already running is not stopped.
        payTimer?.cancel()
        super.onDestroy()
    }

}
