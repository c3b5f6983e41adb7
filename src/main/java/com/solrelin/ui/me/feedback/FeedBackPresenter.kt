/*
 * Fetches FAQ categories for the feedback view and submits user feedback through the API service.
 * Loading reports problems as view messages. Submission reports its outcome to the caller's
 * callback as a success flag plus a message.
 */
package com.solrelin.ui.me.feedback

import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.net.RetrofitApi
import com.drarilor.ui.me.feedback.FeedbackListView

class FeedBackPresenter : BasePresenter<FeedbackListView>() {

    fun loadFeedbacks() {
        runRxLambda(RetrofitApi.instance.apiService.getFaqCategories(), {
            if (it.code == 200) {
                baseView?.showFeedbackList(it.data!!.list.toMutableList())
            } else {
                baseView?.showMsg(it.message)
            }
        }, {
            baseView?.showMsg(it?.message)
        })
    }

    fun submitFeedback(filepath: String, type: String, content: String, phone: String, callback: (Boolean, Any?) -> Unit) {
        // The loading indicator shown here is hidden again in both the success and the error
        // handler.
        baseView?.showOperaLoading()
        runRxLambda(RetrofitApi.instance.apiService.submitFeedback(filepath, type, content, phone), {
            if (it.code == 200) {
                callback(true, "反馈成功~")
            } else {
                callback(false, it.message)
            }
            baseView?.hideOperaLoading()
        }, {
            baseView?.hideOperaLoading()
            callback(false, it!!.message)
        })
    }
}
