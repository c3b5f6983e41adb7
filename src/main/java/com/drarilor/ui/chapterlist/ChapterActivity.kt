/*
 * Shows a paged, sortable list of one novel's chapters and opens the reader for a tapped chapter
 * once the login and gold checks pass. The novel name, id and chapter count come from intent
 * extras. afterInit creates the ChapterListPresenter held in params, and every page request goes
 * through its loadChapters with the current page, page size, novel id and sort order. onResume
 * caches the user's gold, and onItemClicked compares each chapter's price against that cached
 * value.
 */
package com.drarilor.ui.chapterlist

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.NovelChapter
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.ToastUtils
import com.drarilor.R
import com.drarilor.adapter.ChapterAdapter
import com.drarilor.base.BaseRecyclerViewActivity
import com.drarilor.ui.reading.BookReadingActivity
import kotlinx.android.synthetic.main.book_list_header_item.iv_sort

/**
 * ChapterActivity displays chapter list for a novel with proper paywall handling.
 */
class ChapterActivity : BaseRecyclerViewActivity<NovelChapter, ChapterListPresenter>() {

    /**
     * Defaults to 0 when the "id" extra is absent; it is sent with every chapter request and
     * forwarded to the reader.
     */
    private var novelId = 0
    private var chapterCount = 0
    var headerView: View? = null
    private var bookName = ""
    private var ascending = true
    /**
     * Stays 0 until the getUserGold callback runs, and is only fetched for logged-in users.
     */
    private var userGold = 0

    override fun isLoadMoreEnabled(): Boolean = true

    override fun createItemDecoration() = null

    override fun createLayoutManager() = LinearLayoutManager(this)

    override fun createAdapter(): BaseQuickAdapter<NovelChapter, BaseViewHolder> =
        ChapterAdapter(R.layout.item_chapter_list, ArrayList())

    override fun getTitleText() = bookName

    override fun afterInit() {
        // Every later presenter call uses params?., so until this runs those requests are silently
        // skipped.
        params = ChapterListPresenter()
        params?.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        if (CommonUtils.isLoggedIn()) {
            // Refreshed on every resume rather than once, so the cached balance follows changes
            // made while the screen was hidden.
            params?.getUserGold { gold ->
                userGold = gold
            }
        }
    }

    override fun loadInitialData() {
        // Inflated without a parent and added as an adapter header, so it scrolls with the
        // chapters.
        headerView = layoutInflater.inflate(R.layout.book_list_header_item, null)
        adapter?.addHeaderView(headerView)
        val tvChapterCount = headerView!!.findViewById<TextView>(R.id.tv_chapter_num)
        tvChapterCount.text = "当前共${chapterCount}章"
        val ivSort = headerView!!.findViewById<ImageView>(R.id.iv_sort)
        ivSort.setOnClickListener {
            // Changing the order restarts paging at page 1 with load-more reset; for example, true
            // becomes false and page 1 is requested with "desc". No loadType is passed, so no
            // loading indicator is shown.
            ascending = !ascending
            setLoadingMore(false)
            currentPage = 1
            iv_sort.setImageResource(if (ascending) R.drawable.sort_asc else R.drawable.sort_desc)
            params?.loadChapters(currentPage, pageSize, novelId, ascending)
        }
    }

    override fun parseArguments(bundle: Bundle?) {
        bookName = intent.getStringExtra("name")
        novelId = intent.getIntExtra("id", 0)
        chapterCount = intent.getIntExtra("size", 0)
        headerView?.findViewById<TextView>(R.id.tv_chapter_num)?.text = "当前共${chapterCount}章" // Update chapter count display
    }

    override fun onItemClicked(position: Int) {
        // The login check comes before the gold check. A chapter priced 0 passes both checks for
        // any non-negative gold; price 5 with userGold 3 leads to the recharge prompt.
        if (adapter!!.data[position].price > 0 &&  !CommonUtils.isLoggedIn()) {
            ToastUtils.showToast(this, "请登录")
            CommonUtils.navigateToLoginPage()
            return
        }
        if (adapter!!.data[position].price > userGold) {
            ToastUtils.showToast(this, "金币不足，请充值~")
            CommonUtils.navigateToRecharge()
            return
        }
        // The reader receives the novel id, the tapped chapter's id and the total chapter count.
        val bookReadingIntent = Intent(mContext, BookReadingActivity::class.java)
        bookReadingIntent.putExtra("novel_id", novelId)
        bookReadingIntent.putExtra("chapter_id", adapter?.data!![position].id)
        bookReadingIntent.putExtra("size", chapterCount)
        startActivity(bookReadingIntent)
    }

    /**
     * The type string is passed through; the presenter shows its loading indicator only for
     * "loading".
     */
    override fun requestData(type: String) {
        params?.loadChapters(currentPage, pageSize, novelId, ascending, type)
    }

    override fun retryRequest(type: String) {
        params?.loadChapters(currentPage, pageSize, novelId, ascending, type)
    }
}
