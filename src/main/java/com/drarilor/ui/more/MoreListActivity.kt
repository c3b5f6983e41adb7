/*
 * Shows a paged, vertical list of books for one type and sex filter, and opens a book's detail
 * page on tap. The title and filters come from intent extras in parseArguments. afterInit creates
 * the MorePresenter and attaches this activity as its view, so it has to run before any request is
 * made. The first request and any retry both call requestBooks with the current type, sex,
 * currentPage and pageSize, and the base class supplies those last two values.
 */
package com.drarilor.ui.more

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.Book
import com.drarilor.R
import com.drarilor.adapter.MoreAdapter
import com.drarilor.base.BaseRecyclerViewActivity
import com.drarilor.ui.bookdetail.BookDetailActivity
import java.io.Serializable

class MoreListActivity : BaseRecyclerViewActivity<Book,MorePresenter>() {
    private var title = ""
    private var type = 0
    private var sex = 0

    override fun onItemClicked(position: Int) {
        val intent = Intent(mContext, BookDetailActivity::class.java)
        val id = adapter?.getItem(position)?.id
        // The id goes into the intent as a Serializable extra under "id", so it is null when the
        // adapter has no item at that position.
        intent.putExtra("id" , id as Serializable?)
        startActivity(intent)
    }

    override fun requestData(requestType: String) {
        params?.requestBooks(type,sex,currentPage,pageSize)
    }

    override fun getTitleText(): String = title

    override fun isLoadMoreEnabled(): Boolean = true

    override fun createAdapter(): BaseQuickAdapter<Book, BaseViewHolder>
    = MoreAdapter(R.layout.recommend_item_left, mutableListOf())

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this)

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun loadInitialData() {}

    override fun afterInit() {
        params = MorePresenter()
        params?.attachView(this)
    }

    override fun parseArguments(bundle: Bundle?) {
        title = intent.getStringExtra("title")
        sex = intent.getIntExtra("sex",0)
        type = intent.getIntExtra("type",1)
    }

    override fun retryRequest(requestType: String) {
        params?.requestBooks(type,sex,currentPage,pageSize)
    }
}
