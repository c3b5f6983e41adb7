/*
 * Shows the privacy and user agreement consent prompt and reports the user's choice. onCreate
 * builds the notice as a SpannableString in which two six-character ranges become colored
 * clickable links that open a web page route, with type 3 for the privacy terms and type 2 for the
 * user agreement. Agreeing stores 1 under AppConfig.protocolKey, closes the dialog and reports
 * true. Declining stores 0, closes it, finishes the host activity and reports false.
 */
package com.ralvovex.dialog

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvovex.R
import com.ralvovex.entity.WebViewData
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.PrefsUtils

/**
 * false is passed on to setCanceledOnTouchOutside, so a tap outside does not close the prompt;
 * height 0.0f wraps the content.
 */
class PrivacyDialog(private val activity: Activity,value:Int=0,val callback:((Boolean) -> Unit)?=null): BaseDialog(activity,Gravity.CENTER,R.style.DialogShowHide,false,0.8,0.0f) {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_userservice,null))


        val message: SpannableString = SpannableString("欢迎使用 星河书 ！我们将按照法律法规要求，严格的安全保护措施，保护您的个人隐私信息。\n"+
                "1.在您使用 我方提供的服务时，请您认真阅读并了解"+"《隐私条款》和《用户协议》，详细了解我方收集存储、使用、披露和保护您的个人信息的举措，进而帮助您更多地保护您的隐私。\n"+
                "2. 为了向您提供音视频服务、收藏订阅评论互动等服务，我们需要收集您的观看历史、设备信息、操作日志等个人信息。\n" +
                "3. 您可以在设置页面或联系客服，更正或删除您的个人信息并管理您的授权。\n" +
                "4. 我们会采用业界领先的安全技术保护好您的个人信息。")
        var tvContent = findViewById<TextView>(R.id.tvContent)
        // Without this movement method the ClickableSpans would be drawn but taps on them would
        // not reach onClick.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        // Both offsets count from the length of the text up to the first 《. With that length as L,
        // L to L+6 covers the six characters of 《隐私条款》, L+6 is the joining 和, and L+7 to L+13
        // covers 《用户协议》. Any change to the message text must be mirrored in this repeated prefix.
        message.setSpan(PrivacyPolicySpan(),"欢迎使用 星河书 ！我们将按照法律法规要求，严格的安全保护措施，保护您的个人隐私信息。\n1.在您使用 我方提供的服务时，请您认真阅读并了解".length, "欢迎使用 星河书 ！我们将按照法律法规要求，严格的安全保护措施，保护您的个人隐私信息。\n1.在您使用 我方提供的服务时，请您认真阅读并了解".length + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        message.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.c_ff467f)), "欢迎使用 星河书 ！我们将按照法律法规要求，严格的安全保护措施，保护您的个人隐私信息。\n1.在您使用 我方提供的服务时，请您认真阅读并了解".length, "欢迎使用 星河书 ！我们将按照法律法规要求，严格的安全保护措施，保护您的个人隐私信息。\n1.在您使用 我方提供的服务时，请您认真阅读并了解".length + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        message.setSpan(UserAgreementSpan(),"欢迎使用 星河书 ！我们将按照法律法规要求，严格的安全保护措施，保护您的个人隐私信息。\n1.在您使用 我方提供的服务时，请您认真阅读并了解".length + 7, "欢迎使用 星河书 ！我们将按照法律法规要求，严格的安全保护措施，保护您的个人隐私信息。\n1.在您使用 我方提供的服务时，请您认真阅读并了解".length + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        message.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.c_ff467f)), "欢迎使用 星河书 ！我们将按照法律法规要求，严格的安全保护措施，保护您的个人隐私信息。\n1.在您使用 我方提供的服务时，请您认真阅读并了解".length + 7, "欢迎使用 星河书 ！我们将按照法律法规要求，严格的安全保护措施，保护您的个人隐私信息。\n1.在您使用 我方提供的服务时，请您认真阅读并了解".length + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tvContent).text = message

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // The consent value is stored before the callback runs, so code reacting to true can
            // already read it.
            PrefsUtils.setIntPreference(activity, AppConfig.protocolKey,1)
            dismiss()
            callback?.invoke(true)
        }
        findViewById<TextView>(R.id.tvDisAgree).setOnClickListener {
            PrefsUtils.setIntPreference(activity, AppConfig.protocolKey,0)
            // Declining stores 0, dismisses and finishes the host activity before reporting false.
            dismiss()
            // finish only asks for the activity to close, so the callback below still runs.
            activity.finish()
            callback?.invoke(false)
        }

    }

    /**
     * Holds no reference to the dialog; a tap opens the web view route with type 3 and an empty
     * WebViewData.
     */
    class PrivacyPolicySpan: ClickableSpan() {
        override fun onClick(widget: View) {
         ARouter.getInstance().build("/app/webViewActivity").withInt("type",3).withParcelable("data", WebViewData()).navigation()
        }

        /**
         * Keeps the default link styling from super but drops its underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
    /**
     * Same as the privacy link but opens the route with type 2.
     */
    class UserAgreementSpan: ClickableSpan() {
        override fun onClick(widget: View) {
            ARouter.getInstance().build("/app/webViewActivity").withInt("type",2).withParcelable("data", WebViewData()).navigation()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

}
