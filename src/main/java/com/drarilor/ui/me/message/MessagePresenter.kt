/*
 * Fetches one page of notices and hands the list, or an error message, to the attached list view.
 */
package com.drarilor.ui.me.message

import com.ralvovex.base.BaseRVPresenter
import com.ralvovex.base.BaseRVView
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.response.Message
import com.ralvovex.net.RetrofitApi

class MessagePresenter : BaseRVPresenter<BaseRVView<Message>>() {
    fun loadMessages(page: Int, pageSize: Int) {
        // The leading 2 is sent as given; page and pageSize come from the activity.
        val observable = RetrofitApi.instance.apiService.getNotices(2, page, pageSize)
        runRxLambda(observable, {
            // Only code 200 counts as success, and any other code shows the server's message.
            if (it.code == 200) {
                baseView?.loadData(it.data!!.list)
            } else {
                baseView?.showError(it.message, "")
            }
        }, {
            // This second lambda handles a failed request.
            baseView?.showError(it?.message, "")
        })

    }


}
