/*
 * Fetches one page of novels for a type and sex filter and sends the result to the attached list
 * view. requestBooks is the public entry and forwards to fetchMoreData. fetchMoreData runs the API
 * call through runRxLambda with one success handler and one failure handler.
 */
package com.drarilor.ui.more

import com.ralvovex.base.BaseRVPresenter
import com.ralvovex.base.BaseRVView
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.Book
import com.ralvovex.net.ApiException
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppConfig

class MorePresenter :BaseRVPresenter<BaseRVView<Book>>(){

    fun requestBooks(type: Int, sex: Int, page: Int, pageSize: Int){
        fetchMoreData(type, sex, page, pageSize)
    }

    private fun fetchMoreData(type: Int, sex: Int, page: Int, pageSize: Int){
        val moreData = RetrofitApi.instance.apiService
                .getNovelList(type, sex, page, pageSize)

        moreData.runRxLambda({
            // Only code 200 counts as success, and its list goes to loadData. Any other code shows
            // the server's message.
            if (it.code == 200){
                baseView?.loadData(it.data!!.list)
            }else{
                baseView?.showError(it.message,"")
            }
        },{
            // An ApiException carrying AppConfig.offlineCode also triggers popOffLine. showError runs for
            // every failure.
            if (it is ApiException && it.code == AppConfig.offlineCode){
                baseView?.popOffLine()
            }
            baseView?.showError("","")
        })
    }
}
