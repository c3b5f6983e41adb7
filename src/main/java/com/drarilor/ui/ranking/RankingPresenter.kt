/*
 * Wraps the two network calls of the ranking screen, turning each reactive response into one
 * callback that carries either an error message or a result list, never both. Both methods go
 * through runRxLambda with a success handler and an error handler, and only code 200 counts as
 * success.
 */
package com.drarilor.ui.ranking

import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.Book
import com.ralvovex.entity.RankingTab
import com.ralvovex.net.RetrofitApi

class RankingPresenter(
) : BasePresenter<Any>() {
    /**
     * On code 200 the tabs come from response.data, which must be non-null. Any other code passes
     * the server message instead.
     */
    fun getRankingTab(callback: (message: String?, list: List<RankingTab>?) -> Unit) {
        runRxLambda(RetrofitApi.instance.apiService.getRankingTabs(), { response ->
            if (response.code == 200) callback.invoke(null, response.data!!)
            else callback.invoke(response.message, null)
        }, { error ->
            callback.invoke(error?.message, null)
            error?.printStackTrace()
        })
    }

    /**
     * Errors from the request itself reach the second lambda, which reports the message and prints
     * the stack trace.
     */
    fun getRankingData(
        page: Int, pageSize: Int, typeId: Int, typeValue: String, callback: (message: String?, list: List<Book>?) -> Unit
    ) {
        // typeValue goes before typeId here, the reverse of this method's own parameter order. On
        // code 200, data and its list must both be non-null.
        runRxLambda(RetrofitApi.instance.apiService.getRankNovels(page, pageSize, typeValue, typeId), { response ->
            if (response.code == 200) callback.invoke(null, response.data!!.list!!)
            else callback.invoke(response.message, null)
        }, { error ->
            callback.invoke(error?.message, null)
            error?.printStackTrace()
        })
    }
}
