/*
 * Runs book-shelf API requests through runRxLambda and reports each outcome either to a
 * caller-supplied callback or, for signing, to the attached BookShelfView. Each callback-style
 * method sends (true, payload) when the response code is 200 and (false, server message)
 * otherwise. A transport error sends (false, error message). The presenter keeps no state of its
 * own between calls.
 */
package com.drarilor.ui.bookshelf

import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.BookInShelf
import com.ralvovex.net.ApiException
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppConfig

class BookShelfPresenter : BasePresenter<BookShelfView>() {

    /**
     * On success the callback gets only the id from data.list, not the whole recently-read record.
     */
    fun getRecentlyReadingBook(id: Int, callback: (success: Boolean, any: Any?) -> Unit) {
        runRxLambda(
            RetrofitApi.instance.apiService.getRecentlyRead(id),
            {
                if (it.code == 200) {
                    callback(true, it.data!!.list.id)
                } else {
                    callback(false, it.message)
                }
            },
            {
                // Because the error is read with a safe call, the failure payload may be null as
                // well as a message string.
                callback(false, it?.message)
            })
    }

    fun getHotBooks(callback: (success: Boolean, any: Any?) -> Unit) {
        runRxLambda(
            RetrofitApi.instance.apiService.getHotNovels(1, 5),
            {
                if (it.code == 200) {
                    val book: ArrayList<BookInShelf> = arrayListOf()
                    // Each hot novel is reduced to a BookInShelf that keeps only id, bookname and
                    // cover, so the callers receive an ArrayList<BookInShelf>.
                    it.data!!.list.forEach { book.add(BookInShelf(it.id, it.bookname, it.cover)) }
                    callback(true, book)
                } else {
                    callback(false, it.message)
                }
            },
            {
                callback(false, it?.message)
            })
    }

    fun getSignStatus(callback: (success: Boolean, any: Any?) -> Unit) {
        runRxLambda(
            RetrofitApi.instance.apiService.getSignStatus(),
            {
                if (it.code == 200) {
                    callback(true, it.data!!.list)
                } else {
                    callback(false, it.message)
                }
            },
            {
                callback(false, it?.message)
            })
    }

    /**
     * Unlike the other methods, this one takes no callback and reports to baseView; if no view is
     * attached, the safe calls mean nothing is shown.
     */
    fun userSign() {
        runRxLambda(
            RetrofitApi.instance.apiService.sign(),
            {
                if (it.code == 200) {
                    baseView?.showSignStatus(it.data!!.list)
                } else {
                    baseView?.showMsg(it.message)
                }
            },
            {
                // An ApiException with AppConfig.offlineCode triggers popOffLine instead of a message.
                // Other errors show their own text or a fixed fallback.
                if (it is ApiException && it.code == AppConfig.offlineCode) {
                    baseView?.popOffLine()
                } else {
                    baseView?.showMsg(if (it is ApiException) it.msg else "未知错误")
                }
            })
    }

    fun getBooks(callback: (success: Boolean, any: Any?) -> Unit) {
        runRxLambda(
            RetrofitApi.instance.apiService.getCollects(),
            {
                if (it.code == 200) {
                    callback(true, it.data!!.list)
                } else {
                    callback(false, it.message)
                }
            },
            {
                callback(false, it?.message)
            })
    }

    fun deleteBooks(ids: String, callback: (success: Boolean, any: Any?) -> Unit) {
        runRxLambda(
            RetrofitApi.instance.apiService.deleteCollects(ids),
            {
                if (it.code == 200) {
                    // On success the caller gets a fixed message string rather than data from the
                    // server.
                    callback(true, "删除成功")
                } else {
                    callback(false, it.message)
                }
            },
            {
                callback(false, it?.message)
            })
    }
}
