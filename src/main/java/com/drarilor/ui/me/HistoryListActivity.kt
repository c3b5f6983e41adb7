/*
 * Shows the user's reading history as a paged list on BaseRecyclerViewActivity, with a
 * HistoryPresenter held in params. The presenter fetches pages and deletes entries by id. An edit
 * toggle shares its mode with RecentlyBookAdapter so rows can be selected. A delete joins the
 * selected book ids into one string for deleteByIds. On success the screen leaves edit mode
 * through the edit button's own handler, then reloads the list.
 */
package com.drarilor.ui.me

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.response.ReadingHistory
import com.ralvovex.utils.ToastUtils
import com.drarilor.HistoryPresenter
import com.drarilor.R
import com.drarilor.adapter.RecentlyBookAdapter
import com.drarilor.base.BaseRecyclerViewActivity

class HistoryListActivity : BaseRecyclerViewActivity<ReadingHistory, HistoryPresenter>() {
    /**
     * Copied into RecentlyBookAdapter.editMode on every toggle; only tvEdit clicks change it.
     */
    private var editMode = false

    /**
     * The edit button appears only once a non-empty page arrives; an empty result does not hide it
     * again.
     */
    override fun onDataLoaded(list: List<ReadingHistory>) {
        if (list.isNotEmpty()) {
            val tvEdit = findViewById<TextView>(R.id.tvEdit)
            tvEdit.visibility = View.VISIBLE
            tvEdit.text = "编辑"
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun getTitleText(): String {
        return "我的历史"
    }

    override fun afterInit() {
        // The presenter must be created and attached here, because requestData, retryRequest and
        // delete reach it only through params.
        params = HistoryPresenter()
        params?.attachView(this)
    }

    override fun onViewReady() {
        findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            editMode = !editMode
            (adapter as RecentlyBookAdapter).editMode = editMode
            if (editMode) {
                val tvEdit = findViewById<TextView>(R.id.tvEdit)
                tvEdit.text = "完成"
                val tvDelete = findViewById<TextView>(R.id.tvDelete)
                tvDelete.visibility = View.VISIBLE
            } else {
                val tvDelete = findViewById<TextView>(R.id.tvDelete)
                tvDelete.visibility = View.GONE
                val tvEdit = findViewById<TextView>(R.id.tvEdit)
                tvEdit.text = "编辑"
                // Leaving edit mode clears every item's isSelected, so the next edit session
                // starts with nothing selected.
                for (item in adapter!!.data) {
                    (item as ReadingHistory).isSelected = false
                }
            }
            // Redraws every row so each one picks up the new edit mode and any cleared selections.
            adapter!!.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            // Comma-separated ids of the selected books
            var selected = ""
            // Example: if the items with book_id 3 and 7 are selected, the loop yields "3,7"; the
            // first id gets no leading comma.
            for (item in adapter!!.data) {
                if (item.isSelected) {
                    if (selected.length > 0) {
                        selected = selected + "," + item.book_id
                    } else {
                        selected = item.book_id.toString()
                    }
                }
            }
            // With nothing selected, only a toast is shown and no request is sent.
            if (selected.isEmpty()) {
                ToastUtils.showToast(this, "请选择要删除历史")
                return@setOnClickListener
            }
            params?.deleteByIds(selected) { success, message ->
                if (success){
                    // Reuses the edit button's handler to flip editMode; coming from edit mode,
                    // this hides delete and clears selections before the list is reset and
                    // reloaded.
                    findViewById<TextView>(R.id.tvEdit).performClick()
                    resetAndRefresh()
                    ToastUtils.showToast(this, "删除成功")
                } else {
                    // The failure message is cast to String before it is shown.
                    ToastUtils.showToast(this, message as String)
                }
            }
        }
    }

    override fun createAdapter(): BaseQuickAdapter<ReadingHistory, BaseViewHolder> {
        // The adapter starts with an empty mutable list, and pages from the presenter fill it.
        return RecentlyBookAdapter(R.layout.item_history_book, mutableListOf())
    }

    override fun requestData(type: String) {
        // Both this and retryRequest ask the presenter for the current page at pageSize and ignore
        // type.
        params?.getData(currentPage, pageSize)
    }

    override fun onItemClicked(position: Int) {
    }

    override fun retryRequest(type: String) {
        params?.getData(currentPage, pageSize)
    }

    override fun parseArguments(args: Bundle?) {
    }

    override fun loadInitialData() {
    }

    override fun isLoadMoreEnabled(): Boolean {
        // Paging stays on, so later pages are requested through requestData.
        return true
    }
}
