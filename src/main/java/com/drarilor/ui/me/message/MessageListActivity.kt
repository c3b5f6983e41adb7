/*
 * Shows a paged list of messages and opens the tapped one in the detail screen. afterInit creates
 * the presenter and attaches this activity, so it must run before requestData or retryRequest.
 * Both of those ask the presenter for currentPage with pageSize, and results return through the
 * view callbacks.
 */
package com.drarilor.ui.me.message

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.response.Message
import com.drarilor.R
import com.drarilor.adapter.MessageAdapter
import com.drarilor.base.BaseRecyclerViewActivity
import com.drarilor.ui.me.messagedetail.MessageDetailActivity

class MessageListActivity : BaseRecyclerViewActivity<Message, MessagePresenter>() {

    override fun retryRequest(type: String) {
        params?.loadMessages(currentPage, pageSize)
    }

    override fun onItemClicked(position: Int) {
        // The tapped Message goes in the parcelable "data" extra; the detail screen reads that
        // first and so skips its own network load.
        startActivity(Intent(mContext, MessageDetailActivity::class.java).putExtra("data", adapter?.getItem(position)))
    }

    override fun afterInit() {
        params=MessagePresenter()
        params?.attachView(this)
    }



    override fun parseArguments(bundle: Bundle?) {
    }


    override fun loadInitialData() {
    }

    override fun isLoadMoreEnabled(): Boolean {
        // Returning true lets the base list ask for further pages, again through requestData.
        return true
    }

    override fun getTitleText(): String {
        return "消息中心"
    }

    override fun requestData(type: String) {
        params?.loadMessages(currentPage, pageSize)
    }

    override fun createAdapter(): BaseQuickAdapter<Message, BaseViewHolder> {
        return MessageAdapter(R.layout.adapter_item_message, ArrayList())
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

}
