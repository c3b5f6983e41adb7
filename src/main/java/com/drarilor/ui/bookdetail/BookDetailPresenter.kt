/*
 * Sends the book-detail screen's network requests through the shared Retrofit service and reports
 * each result by callback or view call. Most methods treat response code 200 as success and pass
 * any other code's message, or the stream error's message, to the callback. Only refreshRelateBook
 * goes through BookDetailModel, binds to the view's lifecycle and reports to baseView.
 */
package com.drarilor.ui.bookdetail

import com.ralvovex.base.BasePresenter
import com.ralvovex.base.BaseResponseInfo
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.Book
import com.ralvovex.entity.NovelDataWrapper
import com.ralvovex.entity.response.Callback
import com.ralvovex.entity.response.NovelCategoryRecommend
import com.ralvovex.net.ApiException
import com.ralvovex.net.ExceptionFunc
import com.ralvovex.net.ResponseFunc
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.Gson2Json
import com.google.gson.reflect.TypeToken

class BookDetailPresenter : BasePresenter<BookDetailView>() {

    fun getNovelChapter(id: Int, chapter: Int, callback: ((String?, NovelDataWrapper?) -> Unit)) {
        // The values 6 and "asc" are sent with every chapter request; the callback gets either a
        // message with null data, or null with the data.
        RetrofitApi.instance.apiService.getDetailChapters(id, chapter, 6, "asc").runRxLambda({
            if (it.code == 200) {
                callback(null, it.data)
            } else {
                callback(it.message, null)
            }
        }, {
            callback(it?.message, null)
        })
    }

    fun addToShelf(novel_id: Int, callback: (Boolean, Any?) -> Unit) {
        RetrofitApi.instance.apiService.addCollect(novel_id).runRxLambda({
            if (it.code == 200) {
                callback(true, null)
            } else {
                callback(false, it.message)
            }
        }, {
            callback(false, it?.message)
        })
    }

    fun getDetailData(novel_id: Int, callback: ((String?, Book?) -> Unit)) {
        RetrofitApi.instance.apiService.getNovel(novel_id).runRxLambda({
            if (it.code == 200) {
                // Success passes it.data?.list, so a 200 response without data reports no error
                // and a null book.
                callback(null, it.data?.list)
            } else {
                callback(it.message, null)
            }
        }, { callback(it?.message, null) })

    }

    fun getRecentlyRead(novel_id: Int, callback: ((Boolean, Any?) -> Unit)) {
        // There is no code check here; the callback goes straight to the runRxLambda overload that
        // takes it, which supplies its arguments.
        RetrofitApi.instance.apiService.getRecentlyRead(novel_id).runRxLambda(callback)
    }

    fun getRecommend(novel_id: Int, callback: ((String?, List<Book>?) -> Unit)) {
        RetrofitApi.instance.apiService.getGuessLikeList(novel_id).runRxLambda({
            if (it.code == 200) {
                callback.invoke(null, it.data?.list)
            } else {
                callback.invoke(it.message, null)
            }
        }, {
            callback.invoke(it?.message, null)
        })
    }

    fun checkInShelf(novel_id: Int, callback: Callback<Boolean>) {
        RetrofitApi.instance.apiService.getCollectStatus(novel_id).runRxLambda({
            if (it.code == 200) {
                // On code 200, null data makes the !! throw inside the success lambda; failures
                // report false as the status.
                callback.callback(null, it.data!!.list.status)
            } else {
                callback.callback(it.message, false)
            }
        }, {
            callback.callback(it?.message, false)
        })
    }

    /**
     * Uses the same request and mapping as addToShelf: true with null on 200, otherwise false with
     * the message.
     */
    fun add2Shelf(novel_id: Int, callback: ((Boolean, Any?) -> Unit)) {
        RetrofitApi.instance.apiService.addCollect(novel_id).runRxLambda({
            if (it.code == 200) {
                callback(true, null)
            } else {
                callback(false, it.message)
            }
        }, {
            callback(false, it?.message)
        })
    }

    /**
     * 获取推荐书籍列表
     */
    fun refreshRelateBook(id: String) {
        // onErrorResumeNext gives any upstream error to ExceptionFunc, and the Observable it
        // returns takes the place of the failed stream.
        BookDetailModel.create().fetchSimilarRecommend(id).map(ResponseFunc())
                .compose(baseView?.bindToLifecycle())
                .onErrorResumeNext(ExceptionFunc())
                .runRxLambda({
            // The item is cast to BaseResponseInfo, and its data is parsed as a
            // NovelCategoryRecommend list; the anonymous TypeToken keeps the element type at
            // runtime.
            it as BaseResponseInfo
            val books = Gson2Json.instance.fromJsonList<NovelCategoryRecommend>(it.data,
                    object : TypeToken<List<NovelCategoryRecommend>>() {}.type)
            baseView?.showRelateBooks(books)
        }, {
            // A code matching AppConfig.offlineCode triggers popOffLine instead of a message. Other
            // errors show their msg, or fixed text when they are not an ApiException.
            if (it is ApiException && it.code === AppConfig.offlineCode) {
                baseView?.popOffLine()
            } else {
                baseView?.showMsg(if (it is ApiException) it.msg else "未知错误")
            }
        })

    }

    fun reportBook(novel_id: Int, report_content: String, callback: ((Boolean, Any?) -> Unit)) {
        // The 0 is sent with every report, and the callback goes to runRxLambda directly, as in
        // getRecentlyRead.
        RetrofitApi.instance.apiService.sendUserTip(novel_id, 0, report_content).runRxLambda(callback)
    }
}
