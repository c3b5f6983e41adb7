/*
 * Shows the user's recharge records in a vertical list, fetched from the API once when the screen
 * is set up. initViewAndData creates the adapter and layout manager, starts the request, then
 * hooks up the back icon. The success callback swaps in the list and switches between the list and
 * an empty-state layout. Failures appear as toasts, and the view-interface methods do nothing.
 */
package com.drarilor.ui.me.recharge

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvovex.base.BaseActivity
import com.ralvovex.base.runRxLambda
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.ToastUtils
import com.drarilor.R
import com.drarilor.adapter.RechargeHistoryAdapter

/**
 *
 * 充值记录
 *
 */
class RechargeHistoryActivity : BaseActivity() {

    /**
     * Assigned in initView, which runs before loadHistory, so the response callback can read it.
     */
    private lateinit var adapter: RechargeHistoryAdapter
    override fun getLayoutViewId(): Int {
        return R.layout.activity_recharge_history
    }


    /**
     * The order matters: the lateinit adapter must be set before the request callback can touch
     * it.
     */
    override fun initViewAndData(savedInstanceState: Bundle?) {
        initView()
        initData()
        initListener()
    }

    private fun loadHistory() {
        // runRxLambda receives the request, a success handler and an error handler. Only a
        // response code of 200 updates the list.
        runRxLambda(
                RetrofitApi.instance.apiService.getRechargeRecords(),
                { response ->
                    if (response.code == 200) {
                        // data is asserted non-null for a 200 response. setNewData replaces any
                        // earlier list rather than appending to it.
                        adapter.setNewData(response.data!!.list)
                        // For example, an empty list hides rvRechargeHistory and shows
                        // layoutEmpty, while one record does the reverse.
                        if (adapter.data.isEmpty()){
                            findViewById<RecyclerView>(R.id.rvRechargeHistory).visibility = View.GONE
                            findViewById<View>(R.id.layoutEmpty).visibility = View.VISIBLE
                        }else{
                            findViewById<RecyclerView>(R.id.rvRechargeHistory).visibility = View.VISIBLE
                            findViewById<View>(R.id.layoutEmpty).visibility = View.GONE
                        }

                    } else {
                        // For other codes the list and the visibility stay as they were, and only
                        // the server message is shown.
                        ToastUtils.showToast(this, response.message)
                    }

                },
                {
                    // The throwable's message is passed as it is, even when it is null.
                    ToastUtils.showToast(this, it?.message)
                })
    }


    private fun initData() {
        loadHistory()
    }


    private fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = ""
        adapter = RechargeHistoryAdapter(R.layout.item_recharge_history, arrayListOf())
        findViewById<RecyclerView>(R.id.rvRechargeHistory).adapter = adapter
        findViewById<RecyclerView>(R.id.rvRechargeHistory).layoutManager = LinearLayoutManager(this)
    }

    override fun showMsg(msg: String) {

    }

    override fun showError(errorMsg: String, errorCode: String) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showOperaLoading() {
    }

    override fun hideOperaLoading() {
    }

    override fun noData() {
    }


}
