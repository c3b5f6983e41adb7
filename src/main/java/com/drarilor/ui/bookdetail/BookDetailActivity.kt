/*
 * Shows a book's detail page. It reads a book id and an optional cover URL from the launching
 * intent, asks a BookDetailPresenter for the book, the recent-reading record, recommendations and
 * the chapter list, and binds the results into data-binding and synthetic views. The presenter
 * callbacks fill the fields book, chapterId, chapterCount and notStartedReading, and later click
 * handlers read them to open the reader or the chapter list. The chapter list is requested only
 * after the recent-reading callback has run, so it can use a resumed chapter id. The options menu
 * adds the book to the shelf, shares it or reports it.
 */
package com.drarilor.ui.bookdetail

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvovex.entity.Book
import com.ralvovex.entity.DataWrapper
import com.ralvovex.entity.NovelDataWrapper
import com.ralvovex.entity.RecentBookReading
import com.ralvovex.entity.SampleBook
import com.ralvovex.entity.ShareData
import com.ralvovex.entity.response.Callback
import com.ralvovex.entity.response.NovelCategoryRecommend
import com.ralvovex.utils.AnimUtils
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.DisplayUtils
import com.ralvovex.utils.GlideUtils
import com.ralvovex.utils.Gson2Json
import com.ralvovex.utils.ToastUtils
import com.ralvovex.widget.status.LoadStatusView
import com.ralvovex.widget.status.OnRetryListener
import com.drarilor.R
import com.drarilor.adapter.RelateBookAdapter
import com.drarilor.base.BaseDataActivity
import com.drarilor.binding.ActivityBookDetailBinding
import com.drarilor.dialog.ReportDialog
import com.drarilor.dialog.ShareDialog
import com.drarilor.ui.chapterlist.ChapterActivity
import com.drarilor.ui.reading.BookReadingActivity

import java.util.concurrent.TimeUnit
import rx.view.clicks

import kotlinx.android.synthetic.main.activity_book_detail.*

@Route(path = "/app/bookDetailActivity")
class BookDetailActivity : BaseDataActivity<ActivityBookDetailBinding>(), BookDetailView {
    // Read once, on first access. It is an empty string when the intent has no "url", and bindBook
    // treats empty as the signal to load the cover from the fetched book instead.
    private val coverUrl: String by lazy { intent.getStringExtra("url") ?: "" }
    // Becomes true when checkInShelf reports the book as shelved or when addToShelf succeeds. It
    // stops repeat add requests and drives the binding's enabled flag.
    private var shelfAdded = false
    private var bookId = 0
    // A value of 0 means no chapter has been chosen yet. It is set from the recent-reading record,
    // or else from the first entry of the chapter list in loadChapterList.
    private var chapterId = 0
    private var chapterCount = 0//章节数量
    private var book: Book? = null
    private var presenter: BookDetailPresenter? = null
    private var chapterListAdapter: ChapterListAdapter? = null
    private var relateBookAdapter: RelateBookAdapter? = null
    private var loadingView: LoadStatusView? = null
    private var reportDialog: ReportDialog? = null
    // Each recommendation becomes a Book built by Gson2Json from a map holding only id, cover and
    // bookname, and the adapter's data is then replaced with these books.
    override fun showRelateBooks(books: List<NovelCategoryRecommend>) {
        relateBookAdapter?.setNewData(books.map {
            Gson2Json.instance.fromJson(mapOf("id" to it.id, "cover" to it.cover, "bookname" to it.name), Book::class.java)
        })
    }

    override fun getLayoutViewId(): Int = R.layout.activity_book_detail

    // Set to true when the recent-reading record has id 0, and passed to the reader as
    // "start_page".
    private var notStartedReading = false
    // The app bar offset in pixels over which both fades run. At an offset of -219, the book info
    // alpha is 1 + (-219 / 438) = 0.5 and the toolbar title alpha is 0.5. At -438 the info is
    // invisible and the title is fully shown.
    private val scrollRange = 438f
    // The order matters here. initRelateBookList must create the adapter before initListener
    // attaches its item click listener. initPresenter must run before initData, because every
    // request goes through presenter?. and would do nothing while it is null.
    override fun initViewAndData(savedInstanceState: Bundle?) {
        DisplayUtils.setStatusBar(window, resources.getColor(R.color
                .transparent), 0)
        // 书本详情统计
        AppUtils.reportEvent("Home_detail")
        GlideUtils.loadRoundedImage(this, coverUrl, ivBookCover)

        // This is 0 when the intent carries no "id" extra.
        bookId = intent.getIntExtra("id", 0)
        // A retry reissues every request by running initData again.
        loadingView = LoadStatusView.Builder(scrollview).setOnRetryListener(object : OnRetryListener {
            override fun onRetry(v: View?) {
                initData()
            }
        }).build()
        initToolbar()
        initRelateBookList()
        initListener()
        initPresenter()
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.book_detail_menu, menu)
        return true
    }

    // Returns true for every item, including ids not handled here, so the superclass is never
    // consulted.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_addcolect -> {
                // A logged-out user is sent to login instead of a shelf request being made.
                if (!CommonUtils.isLoggedIn()) {
                    CommonUtils.navigateToLogin()
                } else {
                    // 加入书架
                    presenter?.add2Shelf(bookId, callback = { success, data ->
                        if (success)
                            ToastUtils.showToast(this@BookDetailActivity, "加入书架成功")
                        else
                            ToastUtils.showToast(this@BookDetailActivity, "发生异常")
                    })

                }

            }
            R.id.menu_share -> {
                // Nothing is shared before the book has loaded.
                if (book == null) return true
                val cover = book?.cover ?: ""
                val title = book?.bookname ?: ""
                val website = book?.share_url ?: ""
                // A null description is replaced by fixed default text.
                val describe = if (book?.description == null) "精彩章节，等你来看哦~" else book?.description ?: ""
                val bookId = book!!.id
                val shareData =
                        ShareData(cover, title, website, describe, bookId, 0)
                ShareDialog(mContext, shareData).show()
            }
            R.id.menu_report -> {
                // The dialog is created once and reused. Its reason listener is set again each
                // time the menu item is chosen.
                if (reportDialog == null) {
                    reportDialog = ReportDialog(mContext)
                }
                reportDialog?.run {
                    setListener(object : ReportDialog.OnReasonSelectedListener {
                        override fun onReasonSelected(reason: String) {
                            reportDialog?.dismiss()

                            // Reports id 0 if the book has not loaded yet.
                            presenter?.reportBook(book?.id ?: 0, reason) { isSuccess, s ->
                                if (isSuccess) {
                                    ToastUtils.showToast(this@BookDetailActivity, "举报成功")
                                } else {
                                    ToastUtils.showToast(this@BookDetailActivity, "举报失败，发生异常")
                                }
                            }
                        }
                    }
                    )
                    show()
                }
            }
        }
        return true
    }

    @SuppressLint("RestrictedApi")
    override fun onPrepareOptionsPanel(view: View?, menu: Menu?): Boolean {
        // Only an exact MenuBuilder gets reflective access to setOptionalIconsVisible(true), and
        // subclasses are skipped. Any reflection failure is ignored, and the menu is left as it
        // was.
        if (null != menu && menu.javaClass == MenuBuilder::class.java) {
            try {
                val method = menu.javaClass.getDeclaredMethod("setOptionalIconsVisible",
                        java.lang.Boolean.TYPE)
                method.isAccessible = true
                method.invoke(menu, true)
            } catch (e: Exception) {
            }

        }
        return super.onPrepareOptionsPanel(view, menu)
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // Opens the reader at the latest chapter held by the binding, falling back to chapterId
        // while that chapter is not yet bound.
        rl_latest_chapter.setOnClickListener {
            val intent = Intent(mContext, BookReadingActivity::class.java)
            intent.putExtra("novel_id", bookId)
            intent.putExtra("chapter_id", getBinding()?.latestChapter?.id ?: chapterId)
            intent.putExtra("size", book?.chapter_count)
            startActivity(intent)
        }

        // 防止重复点击，间隔2s
        tv_addbookshelf.run {
            // Only the first click in each 2-second window acts; later clicks in the same window
            // are dropped.
            this.clicks()
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe {
                        if (CommonUtils.isLoggedIn()) {
                            addToShelf()
                        } else {
                            CommonUtils.navigateToLogin()
                        }
                    }
        }
        rl_list.setOnClickListener {
            if (book == null) return@setOnClickListener
            val intent = Intent(mContext, ChapterActivity::class.java)
            intent.putExtra("id", book!!.id)
            intent.putExtra("name", book!!.bookname)
            intent.putExtra("size", book!!.chapter_count)
            startActivity(intent)
        }
        // chapterId here is the resumed chapter or the list's first chapter, or 0 if neither
        // callback has run. The size comes from chapterCount, which bindBook sets.
        tv_readingnow.setOnClickListener {
            if (book == null) return@setOnClickListener
            val intent = Intent(mContext, BookReadingActivity::class.java)
            intent.putExtra("novel_id", book!!.id)
            intent.putExtra("chapter_id", chapterId)
            intent.putExtra("size", chapterCount)
            intent.putExtra("start_page", notStartedReading)
            intent.putExtra("sample_book", SampleBook(book!!.bookname, book!!.author!!, book!!.cover))
            startActivity(intent)
        }

        // verticalOffset is 0 when the bar is expanded and grows more negative as it collapses, so
        // the info block fades out while the title fades in (see scrollRange).
        appbarlayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            rl_bookinfo.alpha = 1 + verticalOffset / scrollRange
            tv_toolbartitle.alpha = -verticalOffset / scrollRange
        })
        // 按钮防重复点击
        tv_refresh.clicks().throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    AnimUtils.rotateView(iv_refresh)

                    presenter?.refreshRelateBook(bookId.toString())
                }

        // The icon triggers the text's click listener, so both views share one throttle.
        iv_refresh.setOnClickListener { tv_refresh.callOnClick() }

        relateBookAdapter?.run {
            // Starts a fresh instance of this activity with only an "id" extra, so the cover is
            // loaded from the fetched book, and then finishes the current page.
            setOnItemClickListener { adapter, view, position ->
                val intent = Intent(mContext, BookDetailActivity::class.java)
                intent.putExtra("id", (relateBookAdapter?.getItem(position) as Book?)?.id)
                startActivity(intent)
                finishAfterTransition()
            }
        }
    }

    override fun showMsg(msg: String?) {
        popToast(msg)
    }

    /**
     * initialize toolbar
     */
    private fun initToolbar() {
        toolbar.title = ""

        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.icon_back)
        toolbar.setNavigationOnClickListener { finishAfterTransition() }
    }

    /**
     * 初始化recycleView 数据相关
     */
    private fun initRelateBookList() {
        // A three-column grid whose vertical scrolling is disabled, so the grid itself never
        // consumes scrolls.
        rv_relatebook.layoutManager = object : GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        relateBookAdapter = RelateBookAdapter(R.layout.item_bookshelf, ArrayList<Book>())
        rv_relatebook.adapter = relateBookAdapter
    }

    /**
     * 初始化MVP相关
     */
    private fun initPresenter() {
        presenter = BookDetailPresenter()
        presenter?.attachView(this)
    }

    /**
     * 初始化获取书籍信息
     */
    private fun initData() {
        // A non-null msg is an error shown as a toast. Otherwise the book is bound, and only then
        // is the shelf state checked.
        presenter?.getDetailData(bookId, callback = { msg: String?, data: Book? ->
            if (msg != null) {
                ToastUtils.showToast(this@BookDetailActivity, msg)
            } else {
                bindBook(data!!)
                checkShelfStatus()
            }
        })

        // 查询'最近阅读记录'
        presenter?.getRecentlyRead(bookId) { result, dataContainer ->
            if (result) {
                val recentBookReading: RecentBookReading = (dataContainer as DataWrapper<*>).list as RecentBookReading
                if (recentBookReading.id != 0) {
                    findViewById<Button>(R.id.tv_readingnow).text = "继续阅读"
                    chapterId = recentBookReading.id
                } else {
                    findViewById<Button>(R.id.tv_readingnow).text = "立即阅读"
                    notStartedReading = true
                }
            }
            loadChapterList()
        }

        presenter?.getRecommend(bookId) { msg, response ->
            if (response != null) {
                // Only the first three recommendations are shown, which is one row of the
                // three-column grid.
                relateBookAdapter?.setNewData(response.take(3))
            }
        }
    }

    /**
     * 绑定book数据到view
     */
    private fun bindBook(data: Book) {
        getBinding()?.book = data
        book = data
        // Kept so the "read now" button can pass the chapter count without reading the book again.
        chapterCount = data.chapter_count
        if (coverUrl.isEmpty()) {
            GlideUtils.loadRoundedImage(this, data.cover, ivBookCover)
        }

        tvBookName.text = data.bookname
        tvBookAuthor.text = data.author
        // With no tags, both tag views are hidden. With one tag, it goes in tvBookTag and
        // tvBookState is hidden. With two or more, the second goes in tvBookState and the rest are
        // ignored.
        if (data.tags.isEmpty()) {
            tvBookState.visibility = View.GONE
            tvBookTag.visibility = View.GONE
        } else {
            tvBookTag.text = data.tags[0]
            if (data.tags.size > 1) {
                tvBookState.text = data.tags[1]
            } else {
                tvBookState.visibility = View.GONE
            }
        }
        // overdate == 1 selects the ongoing label, and any other value selects the finished label.
        // The size is formatted by DisplayUtils.formatCount.
        tvBookSize.text = (if (data.overdate == 1) "连载中" else "已完结") + " | " + DisplayUtils.formatCount(data.booksize) + " 万字"
        tvCopyRight.text = Html.fromHtml(data.copyright)

        // The same overdate test, written the other way round. It labels the chapter-count row.
        tv_allchapter.text = if (data.overdate != 1) "已完结共" + data.chapter_count + "章" else "连载中共" + data.chapter_count + "章"

        // An empty description hides its block, but the text is still assigned below.
        if (data.description.isEmpty()) {
            llDesc.visibility = View.GONE
        }
        extendTextView.text = data.description
    }

    /**
     * 检查书架状态
     */
    private fun checkShelfStatus() {
        // Skipped for logged-out users, so shelfAdded stays false.
        if (CommonUtils.isLoggedIn()) {
            presenter?.checkInShelf(bookId, object : Callback<Boolean> {
                override fun callback(error: String?, result: Boolean?) {
                    if (error != null) {
                        ToastUtils.showToast(this@BookDetailActivity, error)
                    }
                    shelfAdded = result!!
                    getBinding()!!.enabled = shelfAdded
                }
            })
        }
    }

    /**
     * 加入书架
     */
    private fun addToShelf() {
        // No request is sent once the book is shelved. On failure the data container is shown as
        // the message, so it is cast to String.
        if (!shelfAdded) {
            presenter?.addToShelf(bookId, { result, dataContainer ->
                if (result) {
                    ToastUtils.showToast(this, "已添加到书架")
                    shelfAdded = true
                    getBinding()!!.enabled = true
                } else {
                    ToastUtils.showToast(this, dataContainer as String)
                }
            })
        }
    }

    /**
     *加载章节列表
     */
    private fun loadChapterList() {
        presenter?.getNovelChapter(bookId, chapterId, callback = { msg: String?, response: NovelDataWrapper? ->
            if (msg != null) {
                ToastUtils.showToast(this@BookDetailActivity, msg)
            } else {
                // The new adapter and the latest chapter are handed to the binding, which the
                // layout reads.
                chapterListAdapter = ChapterListAdapter(mContext, response!!.list, bookId, 6)
                getBinding()?.bookDetailHandler = chapterListAdapter
                getBinding()?.latestChapter = response.latest

                // If there is no resume point, the list's first chapter becomes chapterId, and
                // "read now" then opens it.
                if (chapterId == 0) {
                    chapterId = response.list[0].id
                }
            }
        })
    }

    override fun showLoading() {
        loadingView?.showLoading()
    }

    override fun hideLoading() {
        loadingView?.hideLoading()
    }

    override fun showOperaLoading() {

    }

    override fun hideOperaLoading() {

    }

    // The code and message are not used. The status view shows its error state, and its retry
    // reruns initData.
    override fun showError(code: String?, message: String?) {
        loadingView?.showError()
    }

    override fun noData() {
    }
}
