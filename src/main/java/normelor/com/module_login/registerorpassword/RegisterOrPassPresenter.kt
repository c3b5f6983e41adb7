/*
 * Sends SMS codes, resets passwords and registers accounts through the API service, then reports
 * each outcome to the attached view. Each method binds its request to the view's lifecycle, routes
 * stream errors through ExceptionFunc, and passes a success lambda and an error lambda to
 * runRxLambda. In the error lambda, an ApiException shows its own msg and any other error shows a
 * fixed fallback text. Only a successful registration changes shared state: the global user info
 * and AppConfig.token.
 */
package normelor.com.module_login.registerorpassword

import com.ralvovex.base.BaseApplication
import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.ResponseData
import com.ralvovex.entity.response.UserInfo
import com.ralvovex.net.ApiException
import com.ralvovex.net.ExceptionFunc
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.Gson2Json

class RegisterOrPassPresenter : BasePresenter<RegisterOrPassView>() {


    fun sendSmsCode(phone: String, prefix: String) {
        val observable =
            RetrofitApi.instance.apiService.sendSms(phone).compose(baseView?.bindToLifecycle())
                .onErrorResumeNext(ExceptionFunc<ResponseData<Any>>())
        observable.runRxLambda<ResponseData<Any>>({
            // Only a reply code of 200 counts as success; any other code reaches the view with the
            // server's message.
            if (it.code == 200) {
                baseView?.showSendCodeResult(true, "发送成功")
            } else {
                baseView?.showSendCodeResult(false, it.message)
            }
        }, {
            if (it is ApiException) {
                baseView?.showSendCodeResult(false, it.msg)
            } else {
                baseView?.showSendCodeResult(false, "未知错误")
            }
        })
    }

    fun resetPassword(code: String, phone: String, password: String) {
        val observable =
            RetrofitApi.instance.apiService.resetPassword(phone, password, code).compose(baseView?.bindToLifecycle())
                .onErrorResumeNext( ExceptionFunc<ResponseData<Any>>())
        observable.runRxLambda<ResponseData<Any>>({
            if (it.code == 200) {
                baseView?.showResetPasswordResult(true, "密码重置成功，请重新登录吧")
            } else {
                baseView?.showResetPasswordResult(false, it.message)
            }
        }, {
            if (it is ApiException) {
                baseView?.showResetPasswordResult(false, it.msg)
            } else {
                baseView?.showResetPasswordResult(false, "未知错误")
            }
        })
    }

    fun register(code: String, phone: String, password: String) {
        val observable =
            RetrofitApi.instance.apiService.register(phone,  password, code)
                .compose(baseView?.bindToLifecycle())
                .onErrorResumeNext( ExceptionFunc<ResponseData<Any>>())
        observable.runRxLambda<ResponseData<Any>>({
            if (it.code == 200) {
                val userInfo = Gson2Json.instance.fromJson(it.data, UserInfo::class.java)
                // The user is stored globally before the view is told, so showRegisterSuccess can
                // rely on it.
                BaseApplication.getInstance()!!.userInfo = userInfo
                // A missing token is stored as an empty string.
                AppConfig.token = userInfo.token ?: ""
                baseView?.showRegisterSuccess(userInfo,it.data.toString())
            } else {
                baseView?.showMsg(it.message.toString())
                // The failure event is reported both here, for a non-200 reply, and again in the
                // error lambda below.
                AppUtils.reportEvent("Register_fail")
            }
        }, {
            AppUtils.reportEvent("Register_fail")
            if (it is ApiException) {
                baseView?.showMsg(it.msg)
            } else {
                baseView?.showMsg( "未知错误")
            }
        })
    }
}
