/*
 * Shows a two-pane ranking screen, with ranking types on the left and a paged list of books for
 * the selected type on the right. initViewAndData wires up the views, adapters, listeners and
 * presenter, then loads the type tabs. The first tab's mtype_id and mtype_value become the current
 * selection, and page 1 of its books is requested. The shared page, typeId and typeValue fields
 * drive every call to loadRankingData, which refresh, load-more, tab clicks and the retry view
 * each reach after adjusting them.
 */
package com.drarilor.ui.ranking

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvovex.base.BaseActivity
import com.ralvovex.utils.ToastUtils
import com.ralvovex.widget.status.LoadStatusView
import com.ralvovex.widget.status.OnRetryListener
import com.drarilor.R
import com.drarilor.adapter.RankingContentAdapter
import com.drarilor.adapter.RankingTypeAdapter
import com.drarilor.ui.bookdetail.BookDetailActivity
import java.io.Serializable

@Route(path = "/app/rankingActivity")
class RankingActivity: BaseActivity(){
    var typeId = 0
    var typeValue = ""
    private var typeAdapter: RankingTypeAdapter? = null
    private var contentAdapter: RankingContentAdapter? = null
    private var presenter: RankingPresenter? = null
    private var isTypeRefresh = false
    private var loadingDialog: LoadStatusView? = null
    private var page = 1
    /**
     * The page size also decides when paging stops: a reply with fewer than 15 books is treated as
     * the last page.
     */
    private val pageSize = 15

    override fun getLayoutViewId() = R.layout.a_ranking_activity

    override fun initViewAndData(bundle: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "排行榜"
        // The status view wraps the refresh layout, and its retry reloads the current type and
        // page without resetting them.
        val builder = LoadStatusView.Builder(findViewById(R.id.swiperefreshlayout))
        builder.setOnRetryListener(object : OnRetryListener{
            override fun onRetry(v: View?) {
                loadRankingData()
            }
        })
        loadingDialog = builder.build()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setColorSchemeResources(
                R.color.colorAccent,R.color.colorPrimary)
        findViewById<RecyclerView>(R.id.rv_type).layoutManager = LinearLayoutManager(mContext)
        typeAdapter = RankingTypeAdapter(R.layout.a_ranking_list_left_item, mutableListOf())
        findViewById<RecyclerView>(R.id.rv_type).adapter = typeAdapter
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(mContext)
        contentAdapter = RankingContentAdapter(R.layout.a_ranking_list_content_item, mutableListOf())
        findViewById<RecyclerView>(R.id.rv_content).adapter = contentAdapter
        // Listeners are attached only after both adapters exist, because initListener reaches them
        // through safe calls and would silently skip a null adapter.
        initListener()
        createPresenter()
        // Loading starts only after the presenter is created, because every load goes through
        // presenter?. and would otherwise do nothing.
        initData()
    }

    private fun createPresenter() {
        presenter = RankingPresenter()
    }

    private fun initData() {
        loadTabData()
    }

    private fun loadTabData() {
        presenter?.getRankingTab{
            error , tabs ->
            if (tabs == null || tabs.isEmpty()){
                ToastUtils.showToast(this,error)
            }else{
                typeAdapter?.setNewData(tabs)
                typeId = tabs[0].mtype_id
                typeValue = tabs[0].mtype_value
                loadRankingData()
            }
        }
    }

    private fun loadRankingData() {
        presenter?.getRankingData(page,pageSize,typeId,typeValue){ error, data ->
            // A failure comes with no list; its message may be null.
            if (data == null){
                ToastUtils.showToast(this,error)
                // Both spinners stop; a failed later page is asked for again by the next load-more.
                findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                if (page != 1) {
                    page--
                    contentAdapter?.loadMoreComplete()
                }
                return@getRankingData
            }

            // Page 1 replaces the list, scrolls back to the top and replays the layout animation,
            // while later pages are appended.
            if (page == 1){
                findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                findViewById<RecyclerView>(R.id.rv_content).scrollToPosition(0)
                contentAdapter?.setNewData(data)
                runLayoutAnimation(findViewById(R.id.rv_content))
            }else{
                contentAdapter?.addData(data!!)
            }

            // With pageSize 15, a page of 9 books marks load-more as ended, while 15 books leaves
            // it open for the next page.
            if (data!!.size < pageSize) {
                contentAdapter?.loadMoreComplete()
                contentAdapter?.loadMoreEnd(true)
            } else {
                contentAdapter?.loadMoreComplete()
            }
        }
    }

    private fun initListener() {
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener {
            page = 1
            loadRankingData()
        }

        contentAdapter?.setOnLoadMoreListener {
            // The page is advanced before the request, and a failure rolls it back inside
            // loadRankingData.
            page++
            loadRankingData()
        }

        typeAdapter?.setOnItemClickListener { _, view, position ->
            isTypeRefresh = false
            // highlight the selected tab and reset the others
            for (i in 0 until typeAdapter!!.data.size){
                if (position == i){
                    view.setBackgroundColor(resources.getColor(R.color.colorWhite))
                    // findViewByPosition returns null for rows that are not laid out, so only
                    // visible tabs are restyled and off-screen rows keep their previous look.
                    findViewById<RecyclerView>(R.id.rv_type).layoutManager?.findViewByPosition(i)?.findViewById<View>(R.id.view_line)?.visibility = View.VISIBLE
                }else{
                    // unselected tab background
                    findViewById<RecyclerView>(R.id.rv_type).layoutManager?.findViewByPosition(i)?.setBackgroundColor(resources.getColor(R.color.browse_tab_unselected))
                    findViewById<RecyclerView>(R.id.rv_type).layoutManager?.findViewByPosition(i)?.findViewById<View>(R.id.view_line)?.visibility = View.GONE
                }
            }
            // A tab change starts the new type from page 1, falling back to id 0 and an empty
            // value if the item is missing.
            page = 1
            typeId = typeAdapter?.getItem(position)?.mtype_id ?:0
            typeValue = typeAdapter?.getItem(position)?.mtype_value ?:""
            loadRankingData()
        }

        contentAdapter?.setOnItemClickListener { _, _, position ->
            val intent = Intent(mContext,BookDetailActivity::class.java)
            val id = contentAdapter?.getItem(position)?.id
            intent.putExtra("id" , id as Serializable?)
            startActivity(intent)
        }
    }

    private fun runLayoutAnimation(recyclerView: ViewGroup) {
        val controller = AnimationUtils.loadLayoutAnimation(this,R.anim.layout_animation)
        // Each child starts half an animation duration after the previous one, in child order.
        controller.delay = 0.5f
        controller.order = LayoutAnimationController.ORDER_NORMAL
        recyclerView.layoutAnimation = controller
    }

    override fun showMsg(msg: String?) {}

    override fun showOperaLoading() {}

    override fun noData() {
        loadingDialog?.showEmpty()
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)?.isRefreshing = false
    }

    override fun hideOperaLoading() {}

    override fun showLoading() {
        loadingDialog?.showLoading()
    }

    override fun showError(errorMsg: String?, errorCode: String?) {
        // Past page 1 only the load-more footer is released. On the first page the error view with
        // its retry replaces the content and the refresh spinner stops.
        if (page !=1){
            contentAdapter?.loadMoreComplete()
        }else{
            loadingDialog?.showError()
            findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
        }
    }

    override fun hideLoading() {
        loadingDialog?.hideLoading()
    }
}
