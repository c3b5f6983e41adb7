package com.drarilor.ui.search

import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.Book
import com.ralvovex.entity.DataWrapper
import com.ralvovex.entity.ResponseData
import com.ralvovex.entity.response.HotSearch
import com.ralvovex.net.ApiException
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppConfig

class SearchPresenter : BasePresenter<SearchView>() {
    /**
     * 查询指定关键字的书籍数据
     * @param key String 关键字
     * @param page Int 显示页码
     * @param size Int 返回数量
     * @param sex Int 频道 (0: 全部)
     * */
    fun searchBook(key: String, page: Int, size: Int, sex: Int = 0) {
        // Only code 200 reaches showSearchResult, and data!! requires a body then. Any other code,
        // or a thrown error, goes to showError with an empty error code. sex defaults to 0
        // because SearchActivity never passes one.
        runRxLambda(RetrofitApi.instance.apiService.searchNovels(key, page, size, sex),
                { data: ResponseData<DataWrapper<List<Book>>> ->
                    when (data.code) {
                        200 -> {
                            baseView?.showSearchResult(data.data!!.list)
                        }
                        else -> {
                            baseView?.showError(data.message, "")
                        }
                    }
                }, { error: Throwable? -> baseView?.showError(error?.message, "") })
    }

    /**
     * 热门搜索
     * */
    fun loadHotSearch() {
        // Non-200 answers reuse showError, which on SearchActivity ends refresh and shows the
        // error state. Thrown errors produce a callback only for an ApiException whose code equals
        // AppConfig.offlineCode, which triggers popOffLine.
        runRxLambda(RetrofitApi.instance.apiService.getHotWorld(),
                { data: ResponseData<DataWrapper<List<HotSearch>>> ->
                    when (data.code) {
                        200 -> {
                            baseView?.showHotSearch(data.data!!.list)
                        }
                        else -> {
                            baseView?.showError(data.message, "")
                        }
                    }
                }, { error: Throwable? ->
            if (error is ApiException && error.code == AppConfig.offlineCode) {
                baseView?.popOffLine()
            }
        })
    }
}
