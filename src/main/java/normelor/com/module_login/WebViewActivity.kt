package normelor.com.module_login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvovex.base.BaseActivity
import kotlinx.android.synthetic.main.activity_login_webview.*

class WebViewActivity : BaseActivity() {

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMsg(msgStr: String?) {
    }

    override fun showOperaLoading() {
    }

    override fun hideOperaLoading() {
    }

    override fun getLayoutViewId(): Int {
        return R.layout.activity_login_webview
    }

    override fun noData() {
    }

    override fun showError(errorMsg: String?, errorCode: String?) {

    }


    // Both extras may be absent; the title and url are used as given, with no check.
    override fun initViewAndData(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")

        // JavaScript and DOM storage are on so pages that script or use local storage work inside
        // the view.
        webview.settings.javaScriptEnabled = true
        webview.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webview.settings.domStorageEnabled = true
        webview.loadUrl(url)

        tv_title.text = title
        // Back steps through the page history first and closes the screen only when there is none
        // left.
        iv_back.setOnClickListener {
            if (webview.canGoBack()) {
                webview.goBack()
            } else
                finish()
        }

        // The WebView cannot open the WeChat pay scheme itself, so such links go to the system as
        // a view intent; with no app to take it nothing opens. Returning true stops the WebView
        // from also loading them. All other links keep the default handling.
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // 微信支付链接交给系统处理
                if (url!!.startsWith("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
    }


}
