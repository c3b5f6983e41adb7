/*
 * Runs two Retrofit requests through runRxLambda. One reads the user's gold and hands it to a
 * callback. The other fetches a page of chapters and pushes it into the attached BaseRVView. Both
 * treat code 200 as success: gold failures surface as toasts, and chapter failures surface through
 * showError on the view. View updates use baseView?., so without an attached view the requests
 * still run but nothing is displayed.
 */
package com.drarilor.ui.chapterlist

import com.ralvovex.base.BaseApplication
import com.ralvovex.base.BaseRVPresenter
import com.ralvovex.base.BaseRVView
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.NovelChapter
import com.ralvovex.entity.NovelDataWrapper
import com.ralvovex.net.ApiException
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.ToastUtils

/**
 * ChapterListPresenter extends BaseRVPresenter and handles both loading chapters and user gold.
 */
class ChapterListPresenter : BaseRVPresenter<BaseRVView<NovelChapter>>() {

    /**
     * The callback runs only on a 200 response, so on failure the caller keeps its old value. A
     * missing data, list or gold field yields 0.
     */
    fun getUserGold(callback: (Int) -> Unit) {
        runRxLambda(
            observable = RetrofitApi.instance.apiService.getUserGold(),
            onNext = {
                if (it.code == 200) {
                    val gold = it.data?.list?.gold ?: 0
                    callback(gold)
                } else {
                    // If BaseApplication has no instance, the failure shows no toast.
                    BaseApplication.getInstance()?.applicationContext?.let { context ->
                        ToastUtils.showToast(context, it.message)
                    }
                }
            },
            onError = {
                BaseApplication.getInstance()?.applicationContext?.let { context ->
                    ToastUtils.showToast(context, it?.message)
                }
            }
        )
    }

    fun loadChapters(
        page: Int,
        pageSize: Int,
        novelId: Int,
        ascending: Boolean,
        loadType: String = "",
        callback: ((data: NovelDataWrapper) -> Unit)? = null
    ) {
        // For example, ascending false sends "desc" to getChapters.
        val order = if (ascending) "asc" else "desc"

        // hideLoading runs for every response, successful or not. showLoading runs on subscribe
        // only when loadType is "loading", so the default "" loads without an indicator.
        runRxLambda(
            observable = RetrofitApi.instance.apiService.getChapters(novelId, page, pageSize, order),
            onNext = {
                baseView?.hideLoading()
                if (it.code == 200) {
                    // data is asserted non-null on code 200. Other codes load nothing and show the
                    // error.
                    baseView?.loadData(it.data!!.list)
                    // The optional callback receives the whole wrapper after the list is handed to
                    // the view.
                    callback?.invoke(it.data!!)
                } else {
                    baseView?.showError("", "")
                }
            },
            onError = {
                if (it is ApiException) {
                    // Only an ApiException carrying the code from AppConfig.offlineCode triggers
                    // popOffLine. showError runs for every error.
                    if (it.code == AppConfig.offlineCode) {
                        // For the offline code, popOffLine runs and then showError also runs.
                        baseView?.popOffLine()
                    }
                }
                baseView?.showError("", "")
            },
            onComplete = {},
            onSubscribe = {
                if (loadType == "loading") baseView?.showLoading()
            }
        )
    }
}
