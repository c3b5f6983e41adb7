/*
 * Wraps the similar-recommend request: create() returns a new instance, and fetchSimilarRecommend
 * passes the id to the shared Retrofit service and returns its Observable.
 */
package com.drarilor.ui.bookdetail

import com.ralvovex.base.BaseMode
import com.ralvovex.base.BaseResponseInfo
import com.ralvovex.net.RetrofitApi

import io.reactivex.Observable

class BookDetailModel : BaseMode() {
    companion object {
        fun create(): BookDetailModel {
            return BookDetailModel()
        }
    }

    fun fetchSimilarRecommend(id: String): Observable<BaseResponseInfo> {
        return RetrofitApi.instance.apiService.getSimilarRecommend(id)
    }
}
