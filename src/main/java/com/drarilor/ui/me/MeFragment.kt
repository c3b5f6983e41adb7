/*
 * Shows the signed-in user's profile header (nickname, ID, VIP status, gold balance) and routes
 * each entry row to its screen, sending logged-out users to login instead. It owns a MePresenter,
 * and loadUserInfo results come back through the MeView callbacks. onUserInfoLoaded caches the
 * user in BaseApplication and redraws, onLoggedOut clears the header, and showError falls back to
 * the cached user. Reloads are triggered on resume, on hidden and visibility changes, and by
 * LoginOperaBean events from the EventBus. refreshUserInfo draws the text fields from the
 * application-level cached user, so that cache must be updated before it runs.
 */
package com.drarilor.ui.me

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvovex.base.BaseApplication
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.LoginOperaBean
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.DensityUtils
import com.ralvovex.utils.EventBus
import com.ralvovex.utils.LogUtils
import com.ralvovex.widget.ShadowDrawable
import com.drarilor.R
import com.drarilor.base.BaseDataFragment
import com.drarilor.binding.FragmentMeBinding
import com.drarilor.ui.me.chargelist.ChargeActivity
import com.drarilor.ui.me.message.MessageListActivity
import com.drarilor.ui.me.myvip.MyVipActivity
import com.drarilor.ui.me.recharge.RechargeActivity
import com.drarilor.ui.me.recharge.RechargeHistoryActivity
import com.drarilor.ui.me.setting.SettingActivity
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_me.*

class MeFragment : BaseDataFragment<FragmentMeBinding>(), MeView {

    // Created and attached in initViewAndData and null until then, which is why every use goes
    // through ?. and an early lifecycle call simply does nothing.
    private var presenter: MePresenter? = null

    companion object {
        fun newInstance() = MeFragment()
    }

    override fun getLayoutViewId() = R.layout.fragment_me

    // Each row except rl_setting checks CommonUtils.isLoggedIn at tap time rather than at binding
    // time, so a user who logs out later is sent to login instead of the target screen.
    private fun bindClickListeners() {
        rlMoney.setOnClickListener {
            if (CommonUtils.isLoggedIn()) {
                // This row reports its event only on the logged-in path, whereas rl_mymessage and
                // rlRecharge report theirs before the login check.
                AppUtils.reportEvent("Person_top")
                startActivity(Intent(mContext, RechargeActivity::class.java))
            } else {
                CommonUtils.navigateToLogin()
            }
        }
        rlHistory.setOnClickListener {
            if (CommonUtils.isLoggedIn()) {
                startActivity(Intent(mContext, HistoryListActivity::class.java))
            } else {
                CommonUtils.navigateToLogin()
            }
        }

        rl_login.setOnClickListener(MyInfoClickListener)

        rl_setting.setOnClickListener {
            AppUtils.reportEvent("Person_set")
            startActivity(Intent(mContext, SettingActivity::class.java))
        }

        rlCast.setOnClickListener {
            if (CommonUtils.isLoggedIn()) {
                startActivity(Intent(mContext, ChargeActivity::class.java))
            } else {
                CommonUtils.navigateToLogin()
            }
        }

        rl_myvip.setOnClickListener {
            if (CommonUtils.isLoggedIn()) {
                startActivity(Intent(mContext, MyVipActivity::class.java))
            } else {
                CommonUtils.navigateToLogin()
            }
        }
        rl_mymessage.setOnClickListener {
            AppUtils.reportEvent("Person_Find")
            if (CommonUtils.isLoggedIn()) {
                startActivity(Intent(mContext, MessageListActivity::class.java))
            } else {
                CommonUtils.navigateToLogin()
            }
        }
        rlRecharge.setOnClickListener {
            AppUtils.reportEvent("Person_shop")
            if (CommonUtils.isLoggedIn()) {
                val intent = Intent(activity, RechargeHistoryActivity::class.java)
                startActivity(intent)
            } else {
                CommonUtils.navigateToLogin()
            }
        }
    }

    // Stateless singleton listener that reads login state at click time, so one instance can serve
    // the row for the fragment's whole life. Logged-in taps open the profile screen through an
    // ARouter path and report Person_center, and logged-out taps report Person_loging and go to
    // login.
    private object MyInfoClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (CommonUtils.isLoggedIn()) {
                ARouter.getInstance()
                    .build("/myinfo/myinfoactivity").navigation()
                AppUtils.reportEvent("Person_center")
            } else {
                AppUtils.reportEvent("Person_loging")
                CommonUtils.navigateToLogin()
            }
        }

    }

    // Order matters here: the presenter must exist before subscribeLoginState, whose handler calls
    // presenter.loadUserInfo. refreshUserInfo draws from the cache first, so the header is filled
    // before any network reply arrives.
    override fun initViewAndData() {
        // Both 8dp size arguments are converted to pixels against the host activity, and
        // activity!! requires the fragment to be attached at this point.
        ShadowDrawable.applyShadow(
            rlMoney, Color.parseColor("#FFFFFFFF"), DensityUtils.dpToPx(activity!!, 8f),
            Color.parseColor("#66FF764F"), DensityUtils.dpToPx(activity!!, 8f), 0, 0
        )

        presenter = MePresenter()
        presenter?.attachView(this)
        refreshUserInfo()
        bindClickListeners()
        subscribeLoginState()
    }

    // Runs on both hide and show, and when logged in it reloads in either case.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (CommonUtils.isLoggedIn()) {
            presenter?.loadUserInfo()
        }

    }

    // When logged in, each resume reloads the user info and rechecks the VIP goods. Otherwise it
    // resets the header, so a logout done on another screen shows here on return.
    override fun onResume() {
        super.onResume()
        if (CommonUtils.isLoggedIn()) {
            presenter?.loadUserInfo()
            checkHasVip()
        } else {
            clearLoginState()
        }
    }

    // May run before initViewAndData, in which case the null presenter turns the reload into a
    // no-op.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (CommonUtils.isLoggedIn()) {
            presenter?.loadUserInfo()
        }
    }

    override fun showLoading() {

    }

    // Falls back to the cached user info, if any is cached.
    override fun showError(msg: String?, errorCode: String?) {
        BaseApplication.instance?.getUserInfo()?.let { showUserInfo(it) }
    }

    override fun hideLoading() {

    }

    override fun showOperaLoading() {

    }

    override fun hideOperaLoading() {

    }

    override fun noData() {

    }

    override fun showMsg(msg: String?) {

    }

    private fun showUserInfo(userInfo: com.ralvovex.entity.response.UserInfo) {
        // getBinding may return null, in which case only the direct text setters below take
        // effect.
        getBinding()?.setUserInfo(userInfo)
        // refreshUserInfo then rewrites the text fields from the application cache.
        tvMoney.text = userInfo.gold.toString()
        refreshUserInfo()
    }

    // Stamps the current AppConfig.token on the response and stores it as the application's user
    // before showUserInfo runs, because refreshUserInfo reads from that cache. Reversing the order
    // would draw the previous user.
    override fun onUserInfoLoaded(userInfo: com.ralvovex.entity.response.UserInfo) {
        LogUtils.log(userInfo.toString())
        userInfo.token = AppConfig.token
        BaseApplication.instance!!.setUserInfo(userInfo)
        showUserInfo(userInfo)
    }

    override fun onLoggedOut() {
        clearLoginState()
    }

    // Requires a cached user whenever isLoggedIn is true, because of the !! below. When logged
    // out, only the nickname is reset and the other fields keep their current text.
    private fun refreshUserInfo() {
        val userInfo: com.ralvovex.entity.response.UserInfo?
        if (CommonUtils.isLoggedIn()) {
            userInfo = BaseApplication.instance?.getUserInfo()!!
            tvNickname.text = userInfo?.nick_name
            tvUserId.text = "ID：" + userInfo?.user_id
            // is_vip selects one of three states: 1 shows the badge and the expiry date, 0 shows
            // the not-opened label, and any other value, such as 2 or -1, is shown as expired with
            // the overdue date.
            if (userInfo.is_vip == 1) {
                ivVip.visibility = View.VISIBLE
                tvVIPDeadline.text = "VIP：" + BaseApplication.instance?.getUserInfo()?.vip_overdue
            } else if (userInfo.is_vip == 0) {
                ivVip.visibility = View.GONE
                tvVIPDeadline.text = "未开通"
            } else {
                ivVip.visibility = View.GONE
                tvVIPDeadline.text = "已过期：" + BaseApplication.instance?.getUserInfo()?.vip_overdue
            }
            tvMoney.text = userInfo.gold.toString()
        } else {
            tvNickname.text = "请登录"
        }
    }

    // Hides the VIP entry when no VIP goods are offered
    private fun checkHasVip() {
        runRxLambda(
            RetrofitApi.instance.apiService.getVipGoods(), {
                // Only a 200 with an empty or missing list hides the row. Nothing here shows it
                // again, and a non-200 code or a failure leaves it as it is.
                if (it.code == 200) {
                    if (it.data?.list.isNullOrEmpty()){
                        rl_myvip.visibility = View.GONE
                    }
                }
            }, { it?.printStackTrace() }
        )
    }

    // Drops the cached user and the token and returns every header view to its logged-out look:
    // zero balances, blank ID and deadline, the login prompt as nickname, a hidden badge and the
    // default portrait.
    private fun clearLoginState() {
        BaseApplication.instance!!.setUserInfo(null)
        tvGold.text = "0"
        tvMoney.text = "0"
        AppConfig.token = ""
        tvVIPDeadline.text = ""
        tvNickname.text = "请登录"
        tvUserId.text = ""
        ivVip.visibility = View.GONE
        iv_avatar.setImageResource(R.drawable.rc_default_portrait)
    }

    @SuppressLint("CheckResult")
    private fun subscribeLoginState() {
        // Events are observed on the main thread because the handler touches views. The stream is
        // disposed at DESTROY_VIEW, so no event reaches the synthetic view references after the
        // view is gone.
        EventBus.instance.toObservable(LoginOperaBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<LoginOperaBean>(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : Consumer<LoginOperaBean> {
                override fun accept(loginOperaBean: LoginOperaBean) {
                    // state 0 clears the login state, any other state reloads the user info
                    if (loginOperaBean.state == 0) {
                        clearLoginState()
                    } else {
                        presenter?.loadUserInfo()
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
