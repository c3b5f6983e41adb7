/*
 * Provides a base Activity for a refreshable list that can load more pages. initViewAndData sets
 * things up in a fixed order: arguments, title and back button, onViewReady, a load-status view
 * around the SwipeRefreshLayout, layout manager and decoration, adapter and listeners, then
 * loadInitialData, afterInit and a first requestData("loading"). Subclasses fetch in requestData
 * and report back through loadData, noData or showError. currentPage and isLoadingMore are the
 * shared state that tells those callbacks whether to replace or append the list and whether to
 * step back a page.
 */
package com.drarilor.base

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.base.BaseActivity
import com.ralvovex.base.BaseRVView
import com.ralvovex.widget.status.LoadStatusView
import com.ralvovex.widget.status.OnRetryListener
import com.drarilor.R

abstract class BaseRecyclerViewActivity<T, P> : BaseActivity(), BaseRVView<T> {
    protected var adapter: BaseQuickAdapter<T, BaseViewHolder>? = null
    protected var params: P? = null

    /**
     * Pages are counted from 1; refresh and resetAndRefresh set it back to 1.
     */
    protected var currentPage = 1
    /**
     * updateLoadMore compares each batch against this: a batch of fewer than 21 items marks the
     * end of the list.
     */
    protected var pageSize = 21

    /**
     * 在{@link #initViewAndData(Bundle)}中初始化
     */
    private var stateLayout: LoadStatusView? = null
    /**
     * The load-more listener sets this to true, and refresh and resetAndRefresh set it back to
     * false; loadData and showError branch on it.
     */
    private var isLoadingMore = false

    /**
     * 初始化监听器 处理分页问题
     **/
    private fun initListener() {
        // Load-more is wired only when isLoadMoreEnabled returns true; when createAdapter returned
        // null, none of the adapter listeners are set.
        if (isLoadMoreEnabled()) {
            adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                // The page is incremented before requestData, so currentPage holds the page
                // being requested.
                currentPage++
                isLoadingMore = true
                requestData("load")
            })
        }

        // Resetting to page 1 and clearing isLoadingMore makes the next loadData replace the list
        // rather than append to it.
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener {
            currentPage = 1
            isLoadingMore = false
            requestData("refresh")
        }

        adapter?.setOnItemClickListener { _, _, position -> onItemClicked(position) }
    }

    abstract fun onItemClicked(position: Int)


    abstract fun loadInitialData()

    private fun hideRefreshing() {
        // setRefreshing(false) is called only while the spinner is actually showing.
        if (findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing()) {
            findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setRefreshing(false)
        }
    }

    override fun getLayoutViewId() : Int {
        return R.layout.activity_base_recycler_view
    }

    /**
     * 子类 View 初始化后调用 配置title信息
     */
    protected abstract fun getTitleText(): String

    /**
     * Lets a subclass choose whether the next loadData appends (true) or replaces the list (false)
     * for requests it starts itself.
     */
    protected fun setLoadingMore(isLoadingMore: Boolean) {
        this.isLoadingMore = isLoadingMore
    }

    open fun onViewReady() {
    }

    /**
     * 子类在{@link #initViewAndData(Bundle)}通过如下方法初始化 是否可加载更多
     */
    abstract fun isLoadMoreEnabled(): Boolean


    /**
     * 子类在{@link #initViewAndData(Bundle)}通过如下方法初始化 recyclerView
     */
    protected abstract fun createLayoutManager(): RecyclerView.LayoutManager?

    /**
     * 子类在{@link #initViewAndData(Bundle)}通过如下方法初始化 recyclerView 中的itemDecoration
     */
    protected abstract fun createItemDecoration(): RecyclerView.ItemDecoration?

    /**
     * 子类在{@link #initViewAndData(Bundle)}通过如下方法初始化 recyclerView 中的adapter
     */
    protected abstract fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>?

    /**
     * 配置完adapter后调用该子类方法
     */
    protected abstract fun afterInit()

    /**
     * 当adapter中的数据更新时，回调
     *
     * @param data adapter中的全部数据
     */
    open fun onDataLoaded(data: List<T>) {

    }


    /**
     * 子类控制请求数据
     */
    protected abstract fun requestData(loadType: String)

    protected abstract fun parseArguments(bundle: Bundle?)

    override fun initViewAndData(bundle: Bundle?) {
        parseArguments(bundle)
        // The title is read after parseArguments, so getTitleText can use the parsed arguments.
        findViewById<TextView>(R.id.tv_title).text = getTitleText()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // stateLayout is still null here, so showLoading or showError calls made from onViewReady
        // have no effect.
        onViewReady()
        // The status view wraps the refresh layout, and its retry button calls retryRequest with
        // "loading".
        val builder = LoadStatusView.Builder(findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout))
        builder.setOnRetryListener(object : OnRetryListener {
            override fun onRetry(view: View?) {
                retryRequest("loading")
            }
        })
        stateLayout = builder.build()

        findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(createLayoutManager())


        //设置分隔线
        if (createItemDecoration() != null) {
            findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(createItemDecoration()!!)
        }

        isLoadMoreEnabled()

        //设置颜色
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary)


        //创建适配器
        adapter = createAdapter()
        findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)
        // Listeners are attached after the adapter is created, because initListener sets them on
        // the adapter.
        initListener()
        loadInitialData()
        afterInit()
        // isLoadingMore is false for this first request, so its result replaces the list.
        requestData("loading")
    }

    protected abstract fun retryRequest(loadType: String)


    /**
     * Example with pageSize 21: a load-more batch of 21 items is appended and loadMoreComplete is
     * called. A batch of 5 is appended and the end footer stays visible. A first or refresh batch
     * of 0 items shows the empty view, stops the spinner and hides the footer.
     */
    override fun loadData(data: List<T>) {
        if (isLoadingMore) {
            adapter?.addData(data)
        } else {
            if (data.isNotEmpty()) {
                adapter?.setNewData(data)
                stateLayout?.showContent()
            } else {
                noData()
            }
            hideRefreshing()
        }

        updateLoadMore(data.size, !isLoadingMore)
        // The !! throws if createAdapter returned null; the callback receives the whole list, not
        // just the new batch.
        onDataLoaded(adapter!!.data)
    }


    /**
     * isGone is true for first and refresh loads, so a short first page hides the end footer,
     * while a short load-more page leaves it visible.
     */
    private fun updateLoadMore(size: Int, isGone: Boolean) {
        if (size < pageSize) {
            adapter?.loadMoreEnd()
            adapter?.loadMoreEnd(isGone)
        } else {
            adapter?.loadMoreComplete()
        }
    }

    override fun noData() {
        stateLayout?.showEmpty()
    }

    /**
     * Does the same as a pull-to-refresh but is started from code; it does not start the refresh
     * spinner itself.
     */
    fun resetAndRefresh() {
        currentPage = 1
        isLoadingMore = false
        requestData("refresh")
    }

    override fun showError(errorNum: String?, msg: String?) {
        // A failed load-more keeps the list and steps currentPage back, so the next load-more
        // asks for the same page again. Other failures show the error view.
        if (isLoadingMore) {
            currentPage--
            adapter?.loadMoreComplete()
        } else {
            hideRefreshing()
            stateLayout?.showError()
        }
    }

    override fun showLoading() {
        stateLayout?.showLoading()
    }

    override fun hideLoading() {
        stateLayout?.showContent()
    }

    /**
     * Operation loading and messages are ignored in this base; subclasses override these methods
     * to show them.
     */
    override fun showOperaLoading() {}

    override fun hideOperaLoading() {}

    override fun showMsg(msg: String?) {}

}
