/*
 * Runs the login flows for a LoginView: phone and password login, third-party login through the
 * social SDK, and binding or unbinding a third-party account. Successful logins store the server
 * token in AppConfig.token before the view is told. fetchPlatformInfo asks the SDK for the user's
 * profile first. It then goes on to thirdLogin, or to bindAccount when bind is true. Results on
 * the bind path go to the caller's callback instead of the view.
 */
package normelor.com.module_login.login

import android.app.Activity
import com.ralvovex.base.BaseApplication
import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.net.ApiException
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.LogUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class LoginPresenter : BasePresenter<LoginView>() {

    /**
     * The fourth lambda shows the loading indicator, and both the result and error lambdas hide
     * it, so either outcome clears it.
     */
    fun login(phone: String, password: String) {
        runRxLambda(RetrofitApi.instance.apiService.login(phone, password), { t ->
            getBaseView()?.hideOperaLoading()
            // Only code 200 counts as success; any other code records a failure event and passes
            // the server message to showError.
            if (t.code == 200) {
                MobclickAgent.onEvent(BaseApplication.getInstance()!!.applicationContext, "Login_register")
                val data = t.data!!

                // A null token is stored as an empty string, so AppConfig.token is not set to null
                // here.
                AppConfig.token = data.token ?: ""
                getBaseView()?.onLoginSuccess(data)
            } else {
                MobclickAgent.onEvent(BaseApplication.getInstance()!!.applicationContext, "Login_fail")
                getBaseView()?.showError(t.message, null)
            }
        }, {
            getBaseView()?.hideOperaLoading()
            // Errors other than ApiException get a fixed fallback message instead of the
            // throwable's own text.
            getBaseView()?.showMsg(if (it is ApiException) it.msg else "未知错误")
        }, {}, {
            getBaseView()?.showOperaLoading()
        })
    }

    /**
     * Null uid, name and iconUrl are sent as empty strings; gender is passed through unchanged.
     */
    fun thirdLogin(type:Int , uid: String?, name: String?, iconUrl: String?, gender: Int?) {
        runRxLambda(
            RetrofitApi.instance.apiService.shareLogin(type,uid ?: "",gender,name ?: "",iconUrl ?: ""),
            { t ->
                if (t.code == 200) {
                    // The token is saved before the user-info request starts, and the view
                    // receives that second response's user rather than the first response.
                    AppConfig.token = t.data!!.Token
                    runRxLambda(RetrofitApi.instance.apiService.getUserInfo(), { t ->
                        getBaseView()?.hideOperaLoading()
                        if (t.code == 200) {
                            // The returned user gets user_id copied from its id and the stored
                            // token attached before it goes to the view.
                            t.data!!.list!!.apply {
                                user_id = id
                                 token = AppConfig.token
                                getBaseView()?.onLoginSuccess(this)
                            }

                        } else {
                            getBaseView()?.hideOperaLoading()
                            getBaseView()?.showMsg(t.message)
                        }
                    }, { throwable ->
                        getBaseView()?.hideOperaLoading()
                        getBaseView()?.showMsg(if (throwable is ApiException) throwable.msg else "发生异常")
                    })

                } else {
                    getBaseView()?.hideOperaLoading()
                    getBaseView()?.showMsg(t.message)
                }
            },
            { throwable ->
                getBaseView()?.hideOperaLoading()
                throwable?.printStackTrace()
                getBaseView()?.showMsg(if (throwable is ApiException) throwable.msg else "发生异常")
            }
        )
    }

    /**
     * With the default bind of false, a completed authorization becomes a third-party login and
     * callback is never used.
     */
    fun fetchPlatformInfo(
        activity: Activity,
        platform: SHARE_MEDIA,
        bind: Boolean = false,
        callback: ((Boolean, Any?) -> Unit)? = null
    ) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, object : UMAuthListener {
            override fun onComplete(media: SHARE_MEDIA?, action: Int, map: MutableMap<String, String>?) {
                // platform type: 2 for QQ, 1 for the others
                if (bind) {
                    bindAccount(if(platform==SHARE_MEDIA.QQ)2 else 1,map?.get("uid")!!,callback)
                }else
                thirdLogin(if(platform==SHARE_MEDIA.QQ)2 else 1,map?.get("uid"),map?.get("name"),map?.get("iconurl"),if(map?.get("gender")=="男")1 else 0)
            }

            // Cancel and error are logged and reported: to the callback when binding, else to the view.
            override fun onCancel(media: SHARE_MEDIA?, action: Int) {
                LogUtils.log("onCancel")
                if (bind) callback?.invoke(false, "授权已取消") else getBaseView()?.showMsg("授权已取消")
            }

            override fun onError(media: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                LogUtils.log("onError")
                throwable?.printStackTrace()
                if (bind) callback?.invoke(false, "授权失败") else getBaseView()?.showMsg("授权失败")
            }

            override fun onStart(media: SHARE_MEDIA?) {
                LogUtils.log("onStart")
            }

        })
    }

    /**
     * The caller's callback gets the outcome directly; no view methods are called here.
     */
    fun unbindAccount(type:Int,cb:((Boolean,Any?)->Unit)){
        runRxLambda(RetrofitApi.instance.apiService.unbindUser(type),cb)
    }

    /**
     * cb must be non-null; fetchPlatformInfo passes its own optional callback through here.
     */
    fun bindAccount(type: Int,uniId:String,cb:((Boolean,Any?)->Unit)?){
        runRxLambda(RetrofitApi.instance.apiService.bindUser(type,uniId),cb!!)
    }

}
