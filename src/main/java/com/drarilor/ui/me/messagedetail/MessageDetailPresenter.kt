/*
 * Fetches one notice by type and parameter and passes the outcome to callBack as a success flag
 * plus a payload.
 */
package com.drarilor.ui.me.messagedetail

import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.net.RetrofitApi

class MessageDetailPresenter : BasePresenter<MessageDetailView>() {
    fun loadMessageDetail(type: String, parameter: String, callBack: (result: Boolean, any: Any?) -> Unit) {
        runRxLambda(RetrofitApi.instance.apiService.getNotice(type, parameter), callBack)

    }
}
