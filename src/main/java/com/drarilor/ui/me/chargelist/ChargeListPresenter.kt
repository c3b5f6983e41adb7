/*
 * Fetches one page of consumption records from the API service and reports the result to the
 * attached view. A response with code 200 sends its list to loadData, and any other code sends the
 * response message to showError.
 */
package com.drarilor.ui.me.chargelist

import com.ralvovex.base.BaseRVPresenter
import com.ralvovex.base.BaseRVView
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.response.ChargeListBean
import com.ralvovex.net.ApiException
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppConfig

class ChargeListPresenter : BaseRVPresenter<BaseRVView<ChargeListBean>>() {

    fun loadChargeList(currentPage: Int, pageSize: Int) {
        runRxLambda(RetrofitApi.instance.apiService.getConsumeRecord(currentPage, pageSize),
                {
                    // hideLoading is called only here, on the success path; the failure callback
                    // below goes straight to showError.
                    baseView?.hideLoading()
                    if (it.code == 200) {
                        baseView?.loadData(it.data!!.list)
                    } else {
                        baseView?.showError(it.message, "")
                    }
                },
                {
                    // An ApiException carrying AppConfig.offlineCode also triggers popOffLine, and
                    // showError still follows for every failure.
                    if (it is ApiException && it.code == AppConfig.offlineCode) {
                        baseView?.popOffLine()
                    }
                    // Every failure passes empty strings, so the view gets no text from the
                    // exception.
                    baseView?.showError("", "")
                })

    }

}
