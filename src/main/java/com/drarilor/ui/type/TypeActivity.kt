/*
 * Shows a book category screen where four tag rows (sex, category, serial status, charge) set
 * filter fields, and each tap reloads a paged book list from the first page. initViewAndData
 * builds the status view and the adapter, wires the listeners, attaches the presenter and then
 * calls initData. initData requests the category tags and starts the first list load. The
 * presenter must be attached before any request, because every presenter call is null-safe and is
 * skipped while it is null. The filter fields, page and pageSize are state shared by every
 * request: load-more raises page, while refresh and tag taps reset it to 1.
 */
package com.drarilor.ui.type

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralvovex.base.BaseActivity
import com.ralvovex.entity.TypeBook
import com.ralvovex.entity.TypeTagBean
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.ToastUtils
import com.ralvovex.widget.status.LoadStatusView
import com.ralvovex.widget.status.OnRetryListener
import com.ralvovex.widget.flowlayout.FlowLayout
import com.ralvovex.widget.flowlayout.TagAdapter
import com.ralvovex.widget.flowlayout.TagFlowLayout
import com.drarilor.R
import com.drarilor.adapter.TypeAdapter
import com.drarilor.ui.bookdetail.BookDetailActivity
import kotlinx.android.synthetic.main.activity_type.*

@Route(path = "/app/typeActivity")
class TypeActivity : BaseActivity(), TypeView {
    // Starts at 0, matching the id of the "全部" tag that each row preselects, so the first request
    // is unfiltered on this axis.
    private var sexFilter = 0  //性别Id，
    private var adapter: TypeAdapter? = null
    private var presenter: TypePresenter? = null
    private var typeFilter =0  //类型Id
    private var chargeFilter = 0  //1：收费 2：免费
    private var seasonFilter =0  //1:连载中 2:已完结
    private var page = 1  //页数
    private var loadingMore = false  //是否加载更多
    private var statusLayout: LoadStatusView? = null
    // A response with fewer rows than this is treated as the last page.
    private var pageSize = 20

    override fun hideOperaLoading() {

    }

    override fun showMsg(msg: String) {

    }

    override fun showOperaLoading() {

    }

    // Sends all four current filters with page, so a tap on one row keeps the values chosen in the
    // other rows.
    private fun loadData() {
        presenter?.getTypeData(sexFilter, typeFilter, seasonFilter, chargeFilter, page, pageSize)
        { msg, obj ->  // 请求数据回调
            if (obj != null) {
                statusLayout?.showContent()
                // Page 1 replaces the list and stops the refresh spinner; any later page is
                // appended to the rows already shown.
                if (page == 1) {
                    swiperefreshlayout?.isRefreshing = false
                    adapter?.setNewData(obj.list)
                } else {
                    adapter?.addData(obj.list)
                }
                // With pageSize 20, a reply of 13 rows calls loadMoreEnd and load-more stops,
                // while exactly 20 rows keeps it open; the next reply of 0 rows then ends it.
                if (obj.list.size < pageSize)
                    adapter?.loadMoreEnd(true)
                else
                    adapter?.loadMoreComplete()
                // Checked after the data is set or added, so a first page with zero rows shows the
                // empty view instead of a blank list.
                if (adapter?.data.isNullOrEmpty())
                    statusLayout!!.showEmpty()
            } else {
                // A null result is treated as failure, and msg is shown as a toast.
                showFailedPage()
                ToastUtils.showToast(this, msg)
            }
        }
    }

    // The list request is started right after the tag request, not inside its callback, so the
    // book list does not wait for the tags.
    private fun initData() {
        //获取标签数据
        presenter?.getTagData()
        { msg, obj ->
            if (obj != null) {
                // Only the category tags come from the server. The charge list puts id 2 ("免费")
                // before id 1 ("收费"), so the display order differs from the id order while the ids
                // keep chargeFilter's meaning.
                initTagFlowLayouts(
                    listOf(TypeTagBean(0, "全部"), TypeTagBean(1, "男频"), TypeTagBean(2, "女频")),
                    obj,
                    listOf(TypeTagBean(0, "全部"), TypeTagBean(1, "连载中"), TypeTagBean(2, "已完结")),
                    listOf(TypeTagBean(0, "全部"), TypeTagBean(2, "免费"), TypeTagBean(1, "收费"))
                )  //初始化标签
            } else {
                ToastUtils.showToast(this, msg)
            }
        }
        loadData()
    }


    private fun initListener() {
        //上拉加载监听
        adapter?.setOnLoadMoreListener {
            // Raised before the request; if that page fails, showFailedPage lowers it again.
            page++
            loadData()
        }
        //下拉刷新数据
        swiperefreshlayout.setOnRefreshListener {
            // A pull-to-refresh reloads page 1 with the current filters, replacing the list.
            page = 1
            loadData()
        }
        //点击item跳转
        adapter?.setOnItemClickListener { _, _, position ->
            val intent = Intent(mContext, BookDetailActivity::class.java)
            // The tapped row's book id is passed to the detail screen under the "id" key.
            var bookId: Int? = (adapter?.getItem(position) as TypeBook?)?.id
            intent.putExtra("id", bookId)
            AppUtils.reportEvent("Type_detail")
            startActivity(intent)
        }

        /**类别分类*/
        tf_type.setOnTagClickListener { view, position, parent ->
            var item = tf_type.adapter.getItem(position) as TypeTagBean
            typeFilter = item.id
            // Any filter change restarts from page 1 so the new results replace the old list
            // rather than being appended to it.
            page = 1
            AppUtils.reportEvent("Type_class")
            loadData()
            true
        }
        /**
         * 选择性别
         */
        tflSex.setOnTagClickListener { view, position, parent ->
            var item = tflSex.adapter.getItem(position) as TypeTagBean
            sexFilter = item.id
            page = 1
            loadData()
            true
        }
        //连载状态
        tf_over.setOnTagClickListener { view, position, parent ->
            AppUtils.reportEvent("Type_season")
            var item = tf_over.adapter.getItem(position) as TypeTagBean
            this.seasonFilter = item.id
            page = 1
            loadData()
            true
        }
        //收费
        tf_charge.setOnTagClickListener { view, position, parent ->
            AppUtils.reportEvent("Type_location")
            var item = tf_charge.adapter.getItem(position) as TypeTagBean
            chargeFilter = item.id
            page = 1
            loadData()
            true
        }
    }

    override fun hideLoading() {
        statusLayout?.showContent()
    }


    // Listeners are attached before the presenter exists; this works because they only reach the
    // presenter when an event fires, after initPresenter has run.
    override fun initViewAndData(savedInstanceState: Bundle?) {
        AppUtils.reportEvent("Type_page")
        tv_title.text = "分类"
        iv_back.setOnClickListener {
            finish()
        }
        // Retry goes through getDefaultData with the current page and pageSize, not through the
        // filtered request.
        statusLayout = LoadStatusView.Builder(this@TypeActivity.root)
            .setOnRetryListener(object : OnRetryListener {
                override fun onRetry(v: View?) {
                    loadDefaultData()
                }
            })
            .build()

        swiperefreshlayout.setColorSchemeResources(R.color.colorPrimary,R.color.colorAccent)
        //设置RecyclerView的管理器
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        adapter = TypeAdapter(R.layout.item_rank_recommend, ArrayList())
        recyclerview.adapter = adapter
        initListener()
        // Must run before initData, whose requests go through presenter.
        initPresenter()
        initData()
    }


    override fun noData() {
        statusLayout?.showEmpty()
    }


    // Reads loadingMore to decide whether to close the load-more footer or to stop the refresh and
    // show the error view.
    override fun showError(errorMsg: String, msg: String) {
        if (loadingMore) {
            adapter?.loadMoreComplete()
        } else {
            swiperefreshlayout.isRefreshing = false
            statusLayout?.showError()
        }
    }

    override fun showLoading() {
        statusLayout?.showLoading()
    }

    // Same success and failure handling as loadData, but sends only page and pageSize, so any
    // chosen filters are not applied to this request.
    private fun loadDefaultData() {
        //默认加载 全部
        presenter?.getDefaultData(page, pageSize)
        { msg, obj ->
            if (obj != null) {
                statusLayout?.showContent()
                if (page != 1) {
                    adapter?.addData(obj.list)
                } else {
                    swiperefreshlayout?.isRefreshing = false
                    adapter?.setNewData(obj.list)
                }
                if (obj.list.size < pageSize)
                    adapter?.loadMoreEnd(true)
                else
                    adapter?.loadMoreComplete()
                if (adapter?.data.isNullOrEmpty())
                    statusLayout!!.showEmpty()
            } else {
                showFailedPage()
                ToastUtils.showToast(this, msg)
            }
        }
    }

    /** A failed later page keeps the rows shown and is asked for again by the next load-more. */
    private fun showFailedPage() {
        // If page 3 fails, page becomes 2 and the footer resets, so the next load-more asks for
        // page 3 again. A failed first page shows the empty view.
        if (page > 1) {
            page--
            adapter?.loadMoreComplete()
        } else statusLayout?.showEmpty()
    }

    private fun initPresenter() {
        presenter = TypePresenter()
        presenter?.attachView(this)
    }

    override fun getLayoutViewId(): Int {
        return R.layout.activity_type
    }


    // Every list passed here and the category list built below begin with id 0 ("全部"). Each
    // adapter preselects index 0, so the highlighted tags match the initial filter values of 0.
    private fun initTagFlowLayouts(
        sex: List<TypeTagBean>,
        type: List<TypeTagBean>, over: List<TypeTagBean>,
        charge: List<TypeTagBean>
    ) {
         //标签布局
        //布局标签的流式布局。TagFlowLayout
        val tagSex = object : TagAdapter<TypeTagBean>(sex) {
            override fun getView(parent: FlowLayout?, position: Int, t: TypeTagBean?): View {
                val tv = layoutInflater.inflate(
                    R.layout.item_tag,
                    tf_over, false
                ) as TextView
                // The tag text is the item's channelname.
                tv.text = t?.channelname
                return tv
            }
        }
        tagSex.setSelectedList(0) //默认选中第一个“全部”
        tflSex.adapter = tagSex


        // Copies the server's category list and puts a "全部" tag with id 0 first, so choosing it
        // sets typeFilter back to 0.
        var typeT = type.toMutableList()
        typeT.add(0, TypeTagBean(0, "全部"))

        //标签布局
        //布局标签的流式布局。TagFlowLayout
        val adapterType = object : TagAdapter<TypeTagBean>(typeT) {
            override fun getView(parent: FlowLayout?, position: Int, t: TypeTagBean?): View {
                val tv = layoutInflater.inflate(
                    R.layout.item_tag,
                    tf_type, false
                ) as TextView
                tv.text = t?.channelname
                return tv
            }
        }
        adapterType.setSelectedList(0) //默认选中第一个“全部”
        tf_type.adapter = adapterType

        //标签布局
        // 标签的adapter
        val adapterOver = object : TagAdapter<TypeTagBean>(over) {
            override fun getView(parent: FlowLayout?, position: Int, t: TypeTagBean?): View {
                val tv = layoutInflater.inflate(
                    R.layout.item_tag,
                    tf_over, false
                ) as TextView
                tv.text = t?.channelname
                return tv
            }
        }
        adapterOver.setSelectedList(0) //设置连载状态
        tf_over.adapter = adapterOver


        // Built in the same way as the other rows, with tags inflated into tf_charge.
        val adapterCharge = object : TagAdapter<TypeTagBean>(charge) {
            override fun getView(parent: FlowLayout?, position: Int, t: TypeTagBean?): View {
                val tv = layoutInflater.inflate(
                    R.layout.item_tag,
                    tf_charge, false
                ) as TextView
                tv.text = t?.channelname
                return tv
            }
        }
        adapterCharge.setSelectedList(0) //设置收费方式
        tf_charge.adapter = adapterCharge
    }
}
