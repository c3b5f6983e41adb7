/*
 * Sends the logout request and reports its outcome to the attached SettingView, either as a logout
 * success or as an error message.
 */
package com.drarilor.ui.me.setting

import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.ResponseData
import com.ralvovex.net.ApiException
import com.ralvovex.net.ExceptionFunc
import com.ralvovex.net.RetrofitApi

class SettingPresenter : BasePresenter<SettingView>() {
    fun logOut() {
        // The request passes through the view's bindToLifecycle transformer, and ExceptionFunc
        // converts stream errors before they reach the handlers below.
        RetrofitApi.instance.apiService.logout()
                .compose<ResponseData<Any>>(baseView?.bindToLifecycle())
                .onErrorResumeNext(ExceptionFunc())
                .runRxLambda({

                    when (it.code) {
                        // Code 401 counts as success too, so the view clears login state either
                        // way.
                        200, 401 -> {
                            baseView?.onLogoutSuccess()
                        }
                        else -> {
                            baseView?.showError(it.message, "")
                        }
                    }
                }, {
                    // An ApiException shows its msg; any other throwable shows a generic error
                    // text.
                    baseView?.showMsg(if (it is ApiException) it.msg else "未知错误")
                })
    }
}
