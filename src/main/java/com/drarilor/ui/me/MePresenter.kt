/*
 * Fetches the user profile for a MeView and turns the response code or failure into one of the
 * view's callbacks.
 */
package com.drarilor.ui.me

import com.ralvovex.base.BaseApplication
import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.net.ApiException
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppConfig

class MePresenter : BasePresenter<MeView?>() {

    fun loadUserInfo() {

        runRxLambda(RetrofitApi.instance.apiService.getUserInfo(),
            {

                if (it.code == 200) {
                    // The cached user's user_id replaces the one in the response, so a cached user
                    // must exist. Codes other than 200 and 401 trigger no callback.
                    it.data!!.list.user_id = BaseApplication.instance!!.getUserInfo()!!.user_id
                    baseView?.onUserInfoLoaded(it.data!!.list)
                } else if (it.code == 401) {
                    // 401: the session is no longer valid
                    baseView?.onLoggedOut()
                }
            },
            {
                // Every failure ends in showError, which makes the view fall back to its cache.
                // The offline code additionally triggers popOffLine first.
                if (it is ApiException && it.code == AppConfig.offlineCode) {
                    baseView?.popOffLine()
                }
                baseView?.showError("", "")
            })

    }

}
