/*
 * Static helpers used across the app: login checks, toasts, validation, an image upload and page
 * navigation through ARouter path strings. Each navigate or open method builds one route, attaches
 * its arguments as extras and starts it at once, so the target page must read the same extra keys.
 * handleUMessage turns a push message's extras into one of these navigations. requireContext works
 * only after init has stored the application context, while showToast and isLoggedIn read
 * BaseApplication and AppConfig directly instead.
 */
package com.ralvovex.utils

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvovex.base.BaseApplication
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.WebViewData
import com.ralvovex.net.RetrofitApi
import com.umeng.message.entity.UMessage
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * @Description: 一些通用的工具方法
 */
class CommonUtils {
    companion object {
        /**
         * Only the application context is stored here, never an Activity, which is why the
         * static-field lint warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null

        /**
         * Must run before requireContext, which throws until appContext is set.
         */
        fun init(context: Context) {
            appContext = context.applicationContext
        }

        /**
         * Does nothing if BaseApplication has no instance yet, so early calls are silently
         * dropped.
         */
        fun showToast(msg: String?) {
            BaseApplication.getInstance()?.applicationContext?.let { ToastUtils.showToast(it, msg) }
        }

        /**
         * 是否登录
         */
        fun isLoggedIn(): Boolean {
            // All three must hold: userInfo is present, its user_id is not 0, and AppConfig.token
            // is non-empty. A user object with an empty token still counts as logged out.
            if (BaseApplication.getInstance()?.userInfo != null && BaseApplication.getInstance()?.userInfo?.user_id != 0) {//用户登录
                return AppConfig.token.isNotEmpty()
            }
            return false
        }

        /**
         * navigateToLogin and navigateToLoginPage build the same route path.
         */
        fun navigateToLogin() {
            ARouter.getInstance().build("/login/loginActivity").navigation()
        }

        fun navigateToMain() {
            ARouter.getInstance().build("/app/mainActivity").navigation()
        }

        fun navigateToType() {
            ARouter.getInstance().build("/app/typeActivity").navigation()
        }

        /**
         * 获取上下文
         * @return Context
         * @throws NullPointerException 如果appContext为null
         */
        fun requireContext(): Context {
            return appContext ?: throw NullPointerException("u should init first")
        }

        fun navigateToLoginPage() {
            ARouter.getInstance().build("/login/loginActivity").navigation()
        }

        /**
         * from defaults to an empty string, so the extra is always present on the recharge page.
         */
        fun navigateToRecharge(from: String = "") {
            ARouter.getInstance().build("/app/rechargeActivity").withString("from", from).navigation()
        }

        /**
         * 限时免费
         * @param type 类型
         */
        fun navigateToLimitFree(type:Int) {
            ARouter.getInstance().build("/app/limitFreeActivity").withInt("type", type).navigation()
        }

        fun navigateToRanking(type:Int) {
            ARouter.getInstance().build("/app/rankingActivity").withInt("type", type).navigation()
        }

        /**
         * 验证是否是手机号码
         * @param mobiles 手机号码
         * @return Boolean
         */
        fun isValidMobile(mobiles: String): Boolean {
            // The regex needs the whole string: a 1, then any digit, then exactly nine more
            // digits, 11 digits in all. A 1 followed by ten digits passes; ten digits or a leading
            // 2 fail.
            if (mobiles.isEmpty())
                return false
            //验证手机号
            val regex = "[1][0123456789]\\d{9}"
            return mobiles.matches(Regex(regex))
        }

        /**
         * 跳转到影视详情
         * @param id 影视id
         */
        fun navigateToBookDetail(id: Int) {
            ARouter.getInstance().build("/app/bookDetailActivity").withInt("id", id).navigation()
        }

        /**
         * 跳转到webview
         * @param url 网页地址
         * @param type 页面类型
         */
        fun openWebView(url: String, type: Int = 0, data: WebViewData = WebViewData(), title: String = "") {
            ARouter.getInstance().build("/app/webViewActivity").withInt("type", type).withParcelable("data", data).withString("title", title).withString("url", url).navigation()
        }

        /**
         * 跳转到阅读器
         * @param novelId 影视id
         * @param chapterId  章节id
         */
        fun openBookReading(novelId: Int, chapterId: Int) {
            ARouter.getInstance().build("/app/bookReadingActivity").withInt("novel_id", novelId).withInt("chapter_id", chapterId).navigation()
        }

        /**
         * 跳转到消息详情
         * @param type 消息类型
         * @param parameter 参数
         * @param from 消息来源
         */
        fun openMsgDetail(type: String, parameter: String, from: Boolean) {
            ARouter.getInstance().build("/app/msgDetailActivity").withString("type", type).withBoolean("from", from).withString("parameter", parameter).navigation()
        }

        /**
         * 图片上传 单张
         * @param filepath 文件地址
         * @param callback 上传结果回调
         */
        fun uploadImage(filepath: String, callback: (Boolean, Any?) -> Unit) {
            val file = File(filepath)
            // The existence check only logs; the upload goes ahead either way.
            if (file.exists()) {
                LogUtils.debug("图片${file.length()}")
            } else {
                LogUtils.debug("图片不存在")
            }
            // Besides the image part, a text field imageName with the value head is sent as a
            // multipart parameter.
            val params = HashMap<String, RequestBody>()
            val imageName = RequestBody.create(MediaType.parse("text/plain"), "head")
            params["imageName"] = imageName
            val requestFile = RequestBody.create(MediaType.parse("image/*"), File(filepath))
            val body = MultipartBody.Part.createFormData("image", file.name, requestFile)
            // The callback gets true and the returned url only when the response code is 200; any
            // other code gives false with the server message, and a failed request gives false
            // with the error text or a fallback.
            RetrofitApi.instance.apiService.addImage(params, body).runRxLambda({ response ->
                if (response.code == 200) {
                    // 上传成功
                    callback(true, response.data!!.url)
                } else {
                    callback(false, response.message)
                }
            }, { error ->
                callback(false, error?.message ?: "上传失败~")
            })
        }

        /**
         * 处理 umessage 消息
         * @param msg UMessage
         * @param isShow 是否展示
         */
        fun handleUMessage(msg: UMessage, isShow: Boolean = false) {
            // Messages arrive with string extras: is_url picks the target, type names the message
            // kind and parameter carries the url or detail key.
            val isUrl = msg.extra["is_url"]//1：跳转外部网页 其它：消息详情
            // A message without is_url is ignored and no page is opened.
            if (isUrl.isNullOrEmpty()) {//如果解析出错 无法识别该消息
                return
            }
            val type = msg.extra["type"] ?: "0"
            val parameter = msg.extra["parameter"]
            // With no parameter there is nothing to show, so the app falls back to the main page.
            if (parameter.isNullOrEmpty()) {
                navigateToMain()
                return
            }
            // Only the exact value 1 opens a web page, and isShow is passed on as isFromPush; any
            // other value opens message detail with from set to true and type defaulting to 0.
            if (isUrl == "1") {
                openWebView(parameter, data = WebViewData(isFromPush = isShow))
            } else {
                openMsgDetail(type, parameter, true)
            }
        }
    }
}
