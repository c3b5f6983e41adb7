/*
 * Shows a paged list of consumption records with load-more turned on. afterInit creates a
 * ChargeListPresenter and attaches this activity to it as its view. requestData and retryRequest
 * both ask the presenter for the page set by currentPage and pageSize, whatever type they receive.
 * ChargeListAdapter draws each ChargeListBean in a vertical list with no item decoration.
 */
package com.drarilor.ui.me.chargelist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.response.ChargeListBean
import com.drarilor.R
import com.drarilor.adapter.ChargeListAdapter
import com.drarilor.base.BaseRecyclerViewActivity

class ChargeActivity: BaseRecyclerViewActivity<ChargeListBean,ChargeListPresenter>() {

    override fun afterInit() {
        // afterInit must run before any request, because requestData and retryRequest reach the
        // presenter through params? and do nothing while it is null.
        params = ChargeListPresenter()
        params?.attachView(this)
    }

    override fun getTitleText(): String = "消费记录"

    override fun isLoadMoreEnabled(): Boolean = true

    override fun loadInitialData() {
    }

    override fun retryRequest(type: String) {
        params?.loadChargeList(currentPage,pageSize)
    }

    override fun requestData(type: String){
        params?.loadChargeList(currentPage,pageSize)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun parseArguments(bundle: Bundle?) {
    }

    override fun createAdapter(): BaseQuickAdapter<ChargeListBean, BaseViewHolder> {
        return ChargeListAdapter(R.layout.itemlay_chargeitem, mutableListOf())
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun onItemClicked(position: Int) {
    }
}
