/*
 * Runs a book search screen: a keyword typed in et_inputcontent, or tapped in the hot or recent
 * tag lists, goes through doSearch to SearchPresenter.searchBook, which answers through
 * showSearchResult or showError. The fields page, keyword and loadingMore are shared state. Every
 * path that sends a request (doSearch, refresh, load-more, retry) sets them first, and the
 * callbacks read loadingMore to decide whether an answer replaces the list or is appended to it.
 * Hot keywords are fetched when the presenter is set up, while recent keywords are read from
 * DBTool again on each onResume.
 */
package com.drarilor.ui.search

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ralvovex.base.BaseActivity
import com.ralvovex.entity.Book
import com.ralvovex.entity.response.HotSearch
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.DensityUtils
import com.ralvovex.utils.KeyboardUtils
import com.ralvovex.widget.DividerDecoration
import com.ralvovex.widget.status.LoadStatusView
import com.ralvovex.widget.flowlayout.FlowLayout
import com.ralvovex.widget.flowlayout.TagAdapter
import com.drarilor.R
import com.drarilor.adapter.SearchAssoAdapter
import com.drarilor.adapter.SearchResultAdapter
import com.drarilor.db.DBTool
import com.drarilor.ui.bookdetail.BookDetailActivity
import kotlinx.android.synthetic.main.activity_search.*
import sql.isNonEmpty

class SearchActivity : BaseActivity(), SearchView {
    private var resultAdapter: SearchResultAdapter? = null
    private var assoAdapter: SearchAssoAdapter? = null
    private var hotSearchAdapter: TagAdapter<HotSearch>? = null
    private var latestSearchAdapter: TagAdapter<String>? = null
    private var presenter: SearchPresenter? = null
    private var loadingHelper: LoadStatusView? = null
    /**
     * page is 1-based. Refresh and every new keyword reset it to 1, and load-more increments it
     * before requesting and takes it back when that request fails.
     */
    private var page: Int = 1
    /**
     * pageSize is both the row count requested and the threshold in updateLoadMore: a page with
     * fewer than 20 rows ends load-more.
     */
    private var pageSize: Int = 20
    /**
     * Load-more sets this to true, and refresh and doSearch set it to false; it stays as set until
     * the next request, so the callbacks can tell whether their answer belongs to a next page.
     */
    private var loadingMore = false
    /**
     * The keyword reused by refresh, load-more and retry; it stays empty until doSearch runs.
     */
    private var keyword: String = ""
    override fun getLayoutViewId(): Int {
        return R.layout.activity_search
    }

    override fun showLoading() {
        loadingHelper?.showLoading()
    }

    override fun hideLoading() {
        loadingHelper?.hideLoading()
    }

    override fun noData() {
        loadingHelper?.showEmpty()
    }

    override fun showOperaLoading() {
    }

    override fun hideOperaLoading() {
    }

    override fun showMsg(msg: String?) {
        popToast(msg)
    }

    override fun showError(errorMsg: String?, errorCode: String?) {
        // A failed next page stops the footer spinner, so rows already loaded stay, and is asked
        // for again by the next load-more. Otherwise pull-to-refresh stops and the error state is
        // shown.
        if (loadingMore) {
            //上拉加载
            page--
            resultAdapter?.loadMoreComplete()
        } else {
            srl.isRefreshing = false
            loadingHelper?.showError()
        }
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        AppUtils.reportEvent("Search_page")
        // Retry sends the current keyword and page again, so after a failed first page it asks for
        // page 1.
        loadingHelper = LoadStatusView.Builder(srl).setOnRetryListener {
            presenter?.searchBook(keyword, page, pageSize)
        }.build()
        srl.setColorSchemeResources(R.color.drarilor_red, R.color.blue)
        initAssoList()//联想列表
        initResultList()//结果列表
        initPresenter()
        // initResultList must run before this, because the listeners are attached through
        // resultAdapter?. and would be skipped while it is still null.
        initListener()//监听事件
    }

    private fun initResultList() {
        recyclerview_result.layoutManager = LinearLayoutManager(mContext)
        val data = arrayListOf<Book>()
        resultAdapter = SearchResultAdapter(R.layout.item_result_search, data)
        recyclerview_result.adapter = resultAdapter
    }

    private fun initListener() {
        //刷新数据
        srl.setOnRefreshListener {
            loadingMore = false
            page = 1
            presenter?.searchBook(keyword, page, pageSize)
        }
        //上拉加载
        resultAdapter?.setOnLoadMoreListener {
            loadingMore = true
            page++
            presenter?.searchBook(keyword, page, pageSize)
        }
        //结果列表监听
        resultAdapter?.setOnItemClickListener { _, _, position ->
            val intent = Intent(mContext, BookDetailActivity::class.java)
            // The item is cast to a nullable Book, so a missing item puts a null id extra instead
            // of throwing.
            val id = (resultAdapter?.getItem(position) as Book?)?.id
            intent.putExtra("id", id)
            AppUtils.reportEvent("Search_detail")
            startActivity(intent)
        }
        /**
         * 热门搜索记录
         * 点击直接触发搜索
         * */
        tfl_hotsearch.setOnTagClickListener { _, position, _ ->
            AppUtils.reportEvent("Search_hot")//埋点“搜索-热门搜索点击”
            // Tags exist in this layout only after showHotSearch has set hotSearchAdapter, which
            // is why its item is read with !!.
            val data = hotSearchAdapter?.getItem(position)!!
            //搜索某本书
            doSearch(data.keyword)
            true
        }
        //最近搜索事件监听
        tfl_latestsearch.setOnTagClickListener { _, position, _ ->
            AppUtils.reportEvent("Search_history")//埋点“搜索-最近搜索点击”
            val data = latestSearchAdapter?.getItem(position)!!
            //搜索某本书
            doSearch(data)
            true
        }
        //关闭页面，若存在联想词语则关闭联想词语,若不存在则关闭搜索页面
        tv_close.setOnClickListener {
            AppUtils.reportEvent("Search_cancel")//埋点“搜索-取消搜索”
            // Close works in steps: visible results are hidden together with the suggestions;
            // otherwise visible suggestions are hidden; only when neither is shown does the screen
            // finish.
            if (srl.visibility == View.VISIBLE) {
                srl.visibility = View.GONE
                recyclerview_asso.visibility = View.GONE
            } else {
                if (recyclerview_asso.visibility == View.VISIBLE) {
                    recyclerview_asso.visibility = View.GONE
                } else {
                    finish()
                }
            }
        }
        //搜索按钮 搜索如果存在搜索关键字则进行搜索，若无关键字则提示输入搜索内容
        iv_search.setOnClickListener {
            if (et_inputcontent.text.toString().isNonEmpty()) {
                doSearch(et_inputcontent.text.toString())
            } else popToast(R.string.search_input_empty)
        }
        //清空最近的搜索记录
        iv_deletelatestsearch.setOnClickListener {
            AppUtils.reportEvent("Search_empty")//埋点“搜索-历史搜索记录清空”
            // The stored keys are deleted and the section is hidden, but latestSearchAdapter keeps
            // its old list; onResume rebuilds it only if keys exist again.
            DBTool.instance.deleteAllKeys()
            rl_latestsearch.visibility = View.GONE
            line.visibility = View.GONE
        }
        et_inputcontent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // performClick sends the keyboard's search key through the same empty-input check
                // as the button, and returning false does not consume the action.
                iv_search.performClick()
                AppUtils.reportEvent("Search_submit")
            }
            false
        }
    }

    private fun doSearch(key: String) {
        KeyboardUtils.hideKeyboard(mContext)//关闭软键盘
        // The input text is left as typed; the hint only shows the last searched keyword.
        et_inputcontent.hint = key
        keyword = key
        //增加历史搜索关键字
        DBTool.instance.addKey(key)
        //新关键字从第一页开始查询
        loadingMore = false
        // Page 1 is requested with loadingMore false, so showSearchResult replaces the rows
        // instead of appending them.
        page = 1
        presenter?.searchBook(keyword, page, pageSize)
    }

    private fun initAssoList() {
        recyclerview_asso.layoutManager = LinearLayoutManager(mContext)
        val data = arrayListOf<Book>()
        assoAdapter = SearchAssoAdapter(R.layout.item_asso_search, data)
        recyclerview_asso.addItemDecoration(
                DividerDecoration(
                        mContext, 1, DensityUtils.dpToPx(mContext, 1f)
                )
        )
        recyclerview_asso.adapter = assoAdapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on first start too, and shows keys that doSearch added before the user left for
        // BookDetailActivity.
        loadLatestSearch()
    }

    private fun loadLatestSearch() {
        val keys = DBTool.instance.getKeys()
        // With no stored keys nothing changes, so the section keeps whatever visibility it already
        // had.
        if (keys.isNotEmpty()) {
            rl_latestsearch.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
            //最近搜索的适配
            latestSearchAdapter = object : TagAdapter<String>(keys) {
                override fun getView(parent: FlowLayout?, position: Int, t: String): View {
                    val tv = layoutInflater.inflate(
                        R.layout.item_tv_tagmovement, tfl_latestsearch, false
                    ) as TextView
                    tv.text = t
                    return tv
                }
            }
            tfl_latestsearch.adapter = latestSearchAdapter
        }
    }

    private fun initPresenter() {
        // The guard creates and attaches the presenter only once, while loadHotSearch runs on
        // every call.
        if (presenter == null) {
            presenter = SearchPresenter()
            presenter?.attachView(this)
        }
        presenter?.loadHotSearch()
    }

    override fun showSearchResult(data: List<Book>) {
        srl.visibility = View.VISIBLE
        loadingHelper?.showContent()
        AppUtils.reportEvent("Search_success")//埋点“搜索-搜索成功触发”
        resultAdapter?.setKeyword(keyword)
        // Example: after a refresh, page 1 replaces the rows; a load-more then asks for page 2,
        // and those rows are appended below.
        if (loadingMore) {
            resultAdapter?.addData(data)
        } else {
            // An empty first page does not call setNewData, so the adapter keeps its old rows
            // while the empty state is shown.
            if (data.isEmpty()) {
                AppUtils.reportEvent("Search_fail")//埋点“搜索-搜索失败触发”
                srl.isRefreshing = false
                noData()
            } else {
                resultAdapter?.setNewData(data)
                srl.isRefreshing = false
            }
        }
        // setToFirst is true for refresh and new searches and false for next pages.
        updateLoadMore(data, !loadingMore)
    }

    override fun showHotSearch(data: List<HotSearch>) {
        // An empty list leaves the hot search tags as they were.
        if (data.isNotEmpty()) {
            hotSearchAdapter = object : TagAdapter<HotSearch>(data) {
                override fun getView(parent: FlowLayout?, position: Int, t: HotSearch): View {
                    val textView = layoutInflater.inflate(R.layout.item_tv_tagmovement, tfl_hotsearch, false) as TextView
                    textView.text = t.keyword
                    return textView
                }
            }
            tfl_hotsearch.adapter = hotSearchAdapter
        }
    }

    /**
     * 处理更多数据
     * */
    private fun updateLoadMore(data: List<Book>, setToFirst: Boolean) {
        // Example with pageSize 20: 20 rows calls loadMoreComplete, so another page may be
        // requested; 13 rows calls loadMoreEnd, so load-more stops until the next refresh or
        // search.
        if (data.size < pageSize) {
            resultAdapter?.loadMoreEnd()
            resultAdapter?.loadMoreEnd(setToFirst)
        } else {
            resultAdapter?.loadMoreComplete()
        }
    }
}
