/*
 * Shows the signed-in user's avatar, nickname and VIP status, lists the VIP goods on sale and
 * starts a purchase for the selected one. Setup reads status from the user cached in
 * BaseApplication, wires the clicks, builds the list adapter, then creates VipPresenter and loads
 * goods. Each onResume refetches the user, replaces the cached one and redraws the status.
 * Presenter callbacks hand back either a DataWrapper or a String message, chosen by the success
 * flag.
 */
package com.drarilor.ui.me.myvip

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralvovex.base.BaseActivity
import com.ralvovex.base.BaseApplication
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.DataWrapper
import com.ralvovex.entity.OrderPay
import com.ralvovex.entity.VipGoods
import com.ralvovex.entity.WebViewData
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.GlideUtils
import com.ralvovex.utils.ToastUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.drarilor.R
import com.drarilor.adapter.VipGoodsAdapter
import kotlinx.android.synthetic.main.activity_myvip.*

class MyVipActivity : BaseActivity() {

    // Assigned only in initViewAndData, after the listeners exist; calls made through ?. before
    // that do nothing.
    private var presenter: VipPresenter? = null
    // Must be set by setupGoodsList before loadVipGoods or a submit click touches it, or access
    // throws.
    private lateinit var adapter: VipGoodsAdapter

    override fun showMsg(msg: String?) {
    }

    override fun showError(errorMsg: String?, msg: String?) {
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun noData() {}

    override fun hideOperaLoading() {
    }

    override fun showOperaLoading() {
    }

    override fun initViewAndData(bundle: Bundle?) {
        tv_title.text = "我的VIP"
        iv_back.setOnClickListener { finish() }

        // 创建微信API实例
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")

        // 加载头像
        GlideUtils.loadAvatar(mContext, BaseApplication.getInstance()?.userInfo?.avatar, iv_avatar)
        tvNickname.text = BaseApplication.getInstance()?.userInfo?.nick_name

        updateVipState()
        initListener()
        setupGoodsList()

        presenter = VipPresenter()
        // Kept last because loading goods needs both the presenter and the adapter in place.
        initData()
    }

    override fun onResume() {
        super.onResume()
        fetchUserInfo()
    }

    override fun getLayoutViewId(): Int {
        return R.layout.activity_myvip
    }

    // On code 200 the response's list becomes the cached user, with user_id copied from the
    // previous cached user and token from AppConfig; 401 only shows a toast, and other codes
    // change nothing.
    private fun fetchUserInfo() {
        runRxLambda(
            RetrofitApi.instance.apiService.getUserInfo(),
            { result ->
                if (result.code == 200) {
                    val userWrapper = result.data!!
                    val tempUser = userWrapper.list
                    // Throws if no user is cached yet.
                    tempUser.user_id = BaseApplication.getInstance()!!.userInfo!!.user_id
                    tempUser.token = AppConfig.token
                    BaseApplication.getInstance()!!.userInfo = userWrapper.list
                    updateVipState()
                } else if (result.code == 401) {
                    ToastUtils.showToast(this, "请重新登录")
                }
            },
            { t -> ToastUtils.showToast(this, "发生异常：${t?.message}") }
        )
    }

    private fun loadVipGoods() {
        presenter?.loadVipGoods { success, data ->
            if (success) {
                // On success the list fills the adapter and notice is rendered as HTML into
                // tv_content; on failure data is the message text.
                val list = data as DataWrapper<List<VipGoods>>
                adapter.setNewData(list.list)
                findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(list.notice)
            } else {
                ToastUtils.showToast(this, data as String)
            }
        }
    }

    private fun setupGoodsList() {
        adapter = VipGoodsAdapter(R.layout.item_vip_goods, mutableListOf<VipGoods>())
        rvVipGoods.adapter = adapter
        rvVipGoods.layoutManager = LinearLayoutManager(this)
    }

    // is_vip：1 会员有效，0 未开通，其他视为已过期
    private fun updateVipState() {
        val isVip = BaseApplication.getInstance()?.userInfo?.is_vip
        // A null is_vip, as when no user is cached, falls to the else branch and shows the expired
        // text.
        when {
            isVip == 1 -> {
                tv_state.text = "${BaseApplication.getInstance()?.userInfo?.vip_overdue}到期"
                findViewById<ImageView>(R.id.iv_vip_state).setImageResource(R.drawable.vip_renew)
            }
            isVip == 0 -> {
                tv_state.text = "您还未开通专属会员"
                tvAction.text = "开通会员"
                findViewById<ImageView>(R.id.iv_vip_state).setImageResource(R.drawable.vip_open)
            }
            else -> {
                tv_state.text = "已过期：${BaseApplication.getInstance()?.userInfo?.vip_overdue}"
                btn_submit.text = "续费会员"
                tvAction.text = "续费会员"
                findViewById<ImageView>(R.id.iv_vip_state).setImageResource(R.drawable.vip_renew)
            }
        }
    }

    private fun initData() {
        loadVipGoods()
    }

    private fun initListener() {
        btn_submit.setOnClickListener {
            // Needs goods loaded, since the selected position indexes straight into adapter.data.
            val selectedVip = adapter.data[adapter.getSelectedPosition()] as VipGoods
            presenter?.createOrder(selectedVip.id) { success, data ->
                if (success) {
                    val orderInfo = data as DataWrapper<OrderPay>
                    // The order's url opens in a web view with flag 1, and trade_no is passed
                    // along wrapped in WebViewData.
                    CommonUtils
                        .openWebView(orderInfo.list.url, 1, WebViewData(orderInfo.list.trade_no))
                } else {
                    ToastUtils.showToast(this, data as String)
                }
            }
        }

        // Tapping the status image runs the same purchase path as the submit button.
        findViewById<ImageView>(R.id.iv_vip_state).setOnClickListener {
            findViewById<Button>(R.id.btn_submit).performClick()
        }
    }
}
