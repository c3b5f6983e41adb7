/*
 * Lists PushMsg items on top of BaseRecyclerViewActivity, using a linear layout, no item
 * decoration and load-more switched on. The adapter is created with an empty list, and both
 * requestData and retryRequest end by calling hideRefreshing. The title shown by the base class
 * comes from the title constant through getTitleText.
 */
package com.drarilor.ui.me

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.PushMsg
import com.drarilor.R
import com.drarilor.base.BaseRecyclerViewActivity
import kotlinx.android.synthetic.main.item_push_msg.view.*

/**
 * 消息中心
 */
class MessageActivity : BaseRecyclerViewActivity<PushMsg, BaseViewHolder>() {

    private val title = "消息中心"

    // Turns on the base class's load-more paging for this list.
    override fun isLoadMoreEnabled() = true

    override fun onItemClicked(position: Int) {
    }

    override fun requestData(type: String) {
        hideRefreshing()
    }

    private fun hideRefreshing() {

    }

    override fun retryRequest(type: String) {
        hideRefreshing()
    }

    override fun parseArguments(bundle: Bundle?) {

    }


    override fun loadInitialData() {

    }

    override fun afterInit() {

    }

    override fun getTitleText() = title

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun createAdapter(): BaseQuickAdapter<PushMsg, BaseViewHolder> {
        // A new, empty mutable list is passed, so the screen starts with no rows.
        val data = ArrayList<PushMsg>()
        return PushMsgAdapter(R.layout.item_push_msg, data)
    }

    // Binds each PushMsg into the item_push_msg layout by reading its views through synthetic
    // references on itemView. It sets text only and attaches no click handling.
    class PushMsgAdapter(layoutResId: Int, data: List<PushMsg>?) :
        BaseQuickAdapter<PushMsg, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: PushMsg) {
            helper.itemView.tvTitle.text = item.created_at
            helper.itemView.tvSubtitle.text = item.content
            helper.itemView.tvTime.text = item.created_at
        }
    }
}
