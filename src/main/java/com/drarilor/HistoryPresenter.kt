/*
 * Loads pages of the user's recently read history into the attached list view and deletes history
 * entries, both through runRxLambda calls on the shared API service.
 */
package com.drarilor

import com.ralvovex.base.BaseRVPresenter
import com.ralvovex.base.BaseRVView
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.response.ReadingHistory
import com.ralvovex.net.RetrofitApi

class HistoryPresenter : BaseRVPresenter<BaseRVView<ReadingHistory>>() {
    fun getData(page: Int, pageSize: Int) {
        runRxLambda(RetrofitApi.instance.apiService.getRecentlyReadList(page, pageSize), {
            // Only code 200 counts as success, and data is then assumed non-null so its list can
            // go straight to the view.
            if (it.code == 200) {
                baseView?.loadData(it.data!!.list)
            } else {
                baseView?.showError(it.message, "")
            }
        }, {
            baseView?.showError(it?.message, "")
        })
    }

    /**
     * Sends ids to deleteRecentlyRead and passes the result straight to callback.
     */
    fun deleteByIds(ids: String, callback: (Boolean, Any?) -> Unit) {
        runRxLambda(RetrofitApi.instance.apiService.deleteRecentlyRead(ids), callback)
    }
}
