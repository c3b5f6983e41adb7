/*
 * Shows a centered dialog that loads a protocol page into a WebView and records whether the user
 * agrees to it. onCreate configures the WebView, attaches a client that shows or hides the
 * progress indicator and hint around each page load, and wires the agree and disagree buttons. It
 * then calls getProtocolUrl, which fetches the page address over the network and loads it. Each
 * button dismisses the dialog, stores 1 (agree) or 0 (disagree) under the protocol preference key,
 * and passes the choice to callback.
 */
package com.drarilor.dialog

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import com.ralvovex.base.runRxLambda
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.PrefsUtils
import com.drarilor.R
import com.drarilor.R.id.lineVertical
import com.drarilor.R.id.progress
import com.drarilor.R.id.tvDisAgree
import com.drarilor.R.id.tvMonthHint
import com.drarilor.R.id.tv_agree
import com.drarilor.R.id.webView

/**
 * A mode of 1 reveals the disagree button and its divider; any other value keeps their layout
 * visibility. The callback is optional and receives true for agree, false for disagree.
 */
class UserServiceDialog(mContext: Context, private val mode: Int = 0, val callback: ((selected: Boolean) -> Unit)? = null) : BaseDialog(mContext, Gravity.CENTER, R.style.DialogStyle, false, 0.75, 0) {
    private val context = mContext


    //得到协议的url
    private fun getProtocolUrl() {
        // Only a response with code 200 loads a page, using the first entry of list.xy; the error
        // lambda is empty, so failures are ignored.
        runRxLambda(RetrofitApi.instance.apiService.getAboutUs(), {
            if (it.code == 200) {
                findViewById<WebView>(webView).loadUrl(it.data!!.list.xy[0].url)
            }
        }, {})
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_userservice, null))
        findViewById<WebView>(webView).settings.javaScriptEnabled = true
        findViewById<WebView>(webView).settings.cacheMode = WebSettings.LOAD_DEFAULT
        findViewById<WebView>(webView).settings.domStorageEnabled = true
        // The client hides the progress bar and hint once the page has loaded.
        findViewById<WebView>(webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<ProgressBar>(progress).visibility = View.GONE
                findViewById<TextView>(tvMonthHint).visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                findViewById<ProgressBar>(progress).visibility = View.VISIBLE
                findViewById<TextView>(tvMonthHint).visibility = View.VISIBLE
            }

            // Cancelling the handler stops loading any page whose certificate fails, instead of
            // proceeding.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }
        }
        if (mode == 1) {
            findViewById<TextView>(tvDisAgree).visibility = View.VISIBLE
            findViewById<View>(lineVertical).visibility = View.VISIBLE
        }
        findViewById<TextView>(tv_agree).setOnClickListener {
            PrefsUtils.setIntPreference(getContext(), AppConfig.protocolKey, 1)
            dismiss()
            callback?.invoke(true)
        }
        findViewById<TextView>(tvDisAgree).setOnClickListener {
            dismiss()
            PrefsUtils.setIntPreference(getContext(), AppConfig.protocolKey, 0)
            callback?.invoke(false)
        }
        // The fetch starts only after the client is set, so the first load already updates the
        // progress views.
        getProtocolUrl()
    }
}
