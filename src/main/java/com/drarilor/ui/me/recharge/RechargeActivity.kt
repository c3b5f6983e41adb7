/*
 * Shows a two-column grid of top-up options loaded through RechargePresenter, lets the user pick
 * one and pay for it, and keeps the shown gold balance up to date. initViewAndData builds the
 * load-status view, the grid and the listeners before it creates the presenter and requests the
 * options. onResume fetches the balance again each time the screen comes back. selectedIndex links
 * the item click listener to the pay button. The activity registers with EventBus during setup and
 * unregisters in onDestroy. When it was opened with from equal to "reading", backing out posts a
 * RechargeEvent with status 0, and receiving one with status 1 closes it.
 */
package com.drarilor.ui.me.recharge

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvovex.base.BaseActivity
import com.ralvovex.entity.OrderPay
import com.ralvovex.entity.RechargeData
import com.ralvovex.entity.WebViewData
import com.ralvovex.entity.response.Callback
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.RechargeEvent
import com.ralvovex.utils.TextHighlightUtils
import com.ralvovex.utils.ToastUtils
import com.ralvovex.widget.GridItemDecoration
import com.ralvovex.widget.status.LoadStatusView
import com.ralvovex.widget.status.OnRetryListener
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.drarilor.R
import com.drarilor.adapter.UserRechargeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 充值
 *
 */
@Route(path = "/app/rechargeActivity")
class RechargeActivity : BaseActivity(), RechargeView {


    /**
     * Wraps the root LinearLayout. Its retry action reruns initData, and showError, showLoading
     * and hideLoading from the view interface drive it.
     */
    private var loadingDialog: LoadStatusView? = null
    // 充值适配器
    private var adapter: UserRechargeAdapter? = null
    /**
     * Index into the adapter data of the chosen option. It starts at 0, so paying without tapping
     * an option uses the first one, and only the item click listener changes it.
     */
    private var selectedIndex = 0

    /**
     * Empty when the launching intent has no "from" extra, so the "reading" checks in
     * onBackPressed and subscribe are then false.
     */
    val from: String by lazy {
        intent.getStringExtra("from") ?: ""
    }
    override fun getLayoutViewId(): Int {
        return R.layout.activity_recharge
    }

    private var presenter: RechargePresenter? = null

    override fun initViewAndData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.tv_title).text = ""
        val builder = LoadStatusView.Builder(findViewById(R.id.root) as LinearLayout)
        // Retry reloads the option list only, not the balance.
        builder.setOnRetryListener(OnRetryListener {
            initData()
        })
        loadingDialog = builder.build()
        WXAPIFactory.createWXAPI(this, "")

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // initRecyclerView must come before initListener, which uses adapter with !! to attach the
        // item click listener.
        initRecyclerView()
        initListener()
        // The presenter must exist before initData, whose safe call would otherwise do nothing.
        initPresenter()
        initData()
    }

    private fun initPresenter() {
        presenter = RechargePresenter().apply { attachView(this@RechargeActivity) }
    }

    // 初始化充值列表
    private fun initRecyclerView() {
        // Returning false stops the grid from scrolling vertically by itself.
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = object : GridLayoutManager(mContext,2, VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
                GridItemDecoration.Builder(mContext).apply {
                    setHorizontalSpace(24)
                    setVerticalSpace(24)
                    setColorResource(R.color.color_000000)
                }.build()
        )
        // Starts empty, and initData replaces its list once the options arrive.
        adapter = UserRechargeAdapter(R.layout.item_recharge, arrayListOf())
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
    }

    private fun initData() {
        presenter?.getRechargeMode(object : Callback<RechargeData> {
            override fun callback(error: String?, data: RechargeData?) {
                // Only one branch runs: a non-null error shows a toast, and the elvis branch
                // handles data only when error is null.
                error?.apply {
                    ToastUtils.showToast(this@RechargeActivity, error)
                } ?: data?.apply {
                    // An is_first of 1 turns on the first-recharge display in the adapter, and any
                    // other value turns it off.
                    adapter?.setShowFirstRecharge(data.is_first == 1)
                    findViewById<TextView>(R.id.tv_conversion).text = data.rate
                    adapter!!.setNewData(data.list)
                    findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(data.notice)
                    // onResume writes the same TextView from getUserGold, so whichever callback
                    // finishes last decides the shown balance.
                    TextHighlightUtils.setHighlightText(findViewById<TextView>(R.id.tvPrice), data.gold.toString(), data.gold.toString() + "")
                }
            }
        })

    }

    private fun initListener() {


        findViewById<Button>(R.id.btn_recharge).setOnClickListener {
            // Nothing to pay for until the options have loaded.
            if (adapter!!.data.isEmpty()) return@setOnClickListener
            AppUtils.reportEvent("Pay_submit")
            // Pays for the option at selectedIndex. On success content is an OrderPay, whose url
            // is opened with its trade_no. On failure content is a message string.
            presenter?.toPay(adapter!!.data[selectedIndex].id) { success, content ->
                if (success) {
                    content as OrderPay
                    CommonUtils.openWebView(content.url, 1, WebViewData(content.trade_no))
                } else {
                    ToastUtils.showToast(this, content as String)
                }
            }

        }

        //充值item
        adapter!!.setOnItemClickListener { _, view, position ->
            selectedIndex = position
            // Walks every data position. The tapped view gets the checked background, and for
            // every other i, child i of the RecyclerView gets the unchecked one.
            for (i in 0 until adapter!!.data.size) {
                if (position == i) {
                    view.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_recharge_checked))
                } else {
                    findViewById<RecyclerView>(R.id.recyclerview).getChildAt(i).setBackgroundDrawable(resources.getDrawable(R.drawable.bg_recharge_uncheck))
                }
            }

        }
        // Replaces the finish() listener set in initViewAndData, so the back icon goes through
        // onBackPressed and posts the event when needed.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }

    }

    override fun showMsg(msg: String) {

    }

    override fun showError(errorMsg: String, errorCode: String) {
        // Only the load-status error state is shown, and errorMsg and errorCode are not used.
        loadingDialog?.showError()
    }

    override fun showLoading() {
        loadingDialog?.showLoading()
    }

    override fun hideLoading() {
        loadingDialog?.hideLoading()
    }

    override fun showOperaLoading() {
    }

    override fun hideOperaLoading() {
    }

    override fun noData() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The status 0 event is posted only on the "reading" entry path, after the normal back
        // handling.
        if (from == "reading") {
            EventBus.getDefault().post(RechargeEvent(0))
        }
    }

    // EventBus接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(rechargeEvent: RechargeEvent) {
        // Closes the screen only for status 1 and only when it was opened from "reading". Other
        // events are ignored.
        if (rechargeEvent.status == 1) {
            if (from == "reading") {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after setup and each return from a screen
        // opened over this one.
        presenter?.getUserGold(object : Callback<Int> {
            override fun callback(error: String?, data: Int?) {
                error?.apply {
                    ToastUtils.showToast(this@RechargeActivity, error)
                } ?: data.apply {
                    TextHighlightUtils.setHighlightText(findViewById<TextView>(R.id.tvPrice), data.toString(), data.toString() + "")
                }
            }
        })
    }
}
