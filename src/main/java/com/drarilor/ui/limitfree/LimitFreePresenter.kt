/*
 * Loads the free-book list for a type, reports it to the attached LimitFreeView, and sets up a
 * RecyclerView with a virtual layout manager and a DelegateAdapter. context must be set before
 * setupRecyclerView runs, since that method forces it non-null.
 */
package com.drarilor.ui.limitfree

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.net.ApiException
import com.ralvovex.net.RetrofitApi

class LimitFreePresenter : BasePresenter<LimitFreeView>() {
    var context: Context? = null

    fun loadBooks(type: Int) {
        runRxLambda(RetrofitApi.instance.apiService.getFreeBooks(type), { result ->
            baseView?.hideLoading()
            // Loading is hidden on any server response, but not on the failure path.
            if (result.code == 200) {
                baseView?.showBooks(result.data!!)
            } else baseView?.showError(result.message, "")
        }, { e ->
            when (e) {
                is ApiException -> baseView?.showError(e.msg, "")
                else -> baseView?.showError("未知错误", "")
            }
        })
    }

    fun setupRecyclerView(recyclerView: RecyclerView): DelegateAdapter {
        val layoutManager = VirtualLayoutManager(context!!)
        recyclerView.layoutManager = layoutManager
        val viewPool = RecyclerView.RecycledViewPool()
        recyclerView.setRecycledViewPool(viewPool)
        // Up to 20 recycled views of view type 0 are kept in this list's own pool.
        viewPool.setMaxRecycledViews(0, 20)
        // With true, sub-adapters reporting the same view type share it.
        val delegateAdapter = DelegateAdapter(layoutManager, true)
        recyclerView.adapter = delegateAdapter
        return delegateAdapter
    }
}
