/*
 * Settings screen whose rows open market rating, notification settings, the about and feedback
 * pages, clear the cache, toggle auto-pay and log out. initViewAndData fills in the title,
 * version, cache size, switch state and notification label. It then creates the presenter and
 * attaches itself before registering listeners, so the logout click can reach the presenter.
 * Logout is sent through SettingPresenter, which calls back onLogoutSuccess to drop the stored
 * user and token and post a LoginOperaBean on the app event bus.
 */
package com.drarilor.ui.me.setting

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ImageView
import com.ralvovex.base.BaseActivity
import com.ralvovex.base.BaseApplication
import com.ralvovex.entity.LoginOperaBean
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.EventBus as AppEventBus
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.CacheUtils
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.PrefsUtils
import com.ralvovex.utils.ToastUtils
import rx.view.clicks
import com.drarilor.R
import com.drarilor.ui.me.AboutUsActivity
import com.drarilor.ui.me.feedback.FeedbackActivity
import java.util.concurrent.TimeUnit

class SettingActivity : BaseActivity(), SettingView {

    /**
     * Null until initPresenter runs; calls use ?. so they do nothing while it is unset.
     */
    private var presenter: SettingPresenter? = null

    /**
     * The loading, empty-data and operation-loading callbacks are left empty, so those signals
     * have no visible effect on this screen.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun noData() {
    }

    /**
     * Errors and messages are both shown as a toast; errorType is ignored.
     */
    override fun showError(msg: String, errorType: String) {
        popToast(msg)
    }

    override fun showMsg(msg: String) {
        popToast(msg)
    }

    override fun showOperaLoading() {
    }

    override fun hideOperaLoading() {
    }

    override fun getLayoutViewId(): Int = R.layout.activity_setting

    private fun initPresenter() {
        presenter = SettingPresenter()
        presenter?.attachView(this)
    }

    private fun initListener() {
        //好评
        findViewById<RelativeLayout>(R.id.rlGoodCommend).setOnClickListener {
            AppUtils.reportEvent("set_me")
            val packageName = packageName
            val packageManager = applicationContext.packageManager
            // Market URI built from this app's package name. resolveActivity returns null when no
            // installed app can open it, and then the click does nothing.
            val localUri = Uri.parse("market://details?id=$packageName")
            val localIntent = Intent(Intent.ACTION_VIEW).setData(localUri)
            if (localIntent.resolveActivity(packageManager) != null) {
                startActivity(localIntent)
            }
        }

        //通知
        findViewById<RelativeLayout>(R.id.rlNotification).setOnClickListener {
            AppUtils.openNotificationSettings(this)
        }

        //关于我们
        findViewById<RelativeLayout>(R.id.rlAboutUs).setOnClickListener {
            startActivity(Intent(this, AboutUsActivity::class.java))
        }
        //最新版本
        findViewById<RelativeLayout>(R.id.rl_latestversion).clicks()
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                // throttleFirst keeps only the first click in each two-second window, so rapid
                // taps show one toast; no version lookup is made.
                ToastUtils.showToast(this, "已经是最新版本了")
            }
        //反馈
        findViewById<RelativeLayout>(R.id.rl_feedback).setOnClickListener {
            // Feedback needs a logged-in user; otherwise only a toast is shown.
            if (CommonUtils.isLoggedIn())
                startActivity(Intent(mContext, FeedbackActivity::class.java))
            else
                popToast("只有登录用户才能反馈问题哦")
        }
        //清除缓存
        findViewById<RelativeLayout>(R.id.rl_clearcache).setOnClickListener {
            AppUtils.reportEvent("set_clear")
            val builder = AlertDialog.Builder(this, R.style.Common_DialogTheme)
            builder.setPositiveButton(R.string.string_confirm, DialogInterface.OnClickListener { dialogInterface, i ->
                CacheUtils.clearCache(mContext)
                // After clearing, the label is set to 0MB directly instead of reading the size
                // again.
                findViewById<TextView>(R.id.tv_cachesize).text = "0MB"
            })
            builder.setNegativeButton(R.string.string_cancel, DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.dismiss()})
            builder.setMessage(R.string.string_clearcache_tip)
            builder.show()
        }
        //自动付款
        findViewById<SwitchCompat>(R.id.switch_autopay).setOnCheckedChangeListener { buttonView,
                                                                                     isChecked ->
            PrefsUtils.setIntPreference(mContext, "autopay",
                    if (findViewById<SwitchCompat>(R.id.switch_autopay).isChecked) 1 else 0)
        }
        //登出
        findViewById<TextView>(R.id.tv_loginout).setOnClickListener {
            AppUtils.reportEvent("person_quit")
            // Logout is left to the presenter; the local state is cleared only when
            // onLogoutSuccess is called.
            presenter?.logOut()
        }
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "设置"
        AppUtils.reportEvent("Person_idea")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // The logout row is shown only while logged in; onLogoutSuccess hides it again.
        if (CommonUtils.isLoggedIn())
            findViewById<TextView>(R.id.tv_loginout).visibility = View.VISIBLE
        else
            findViewById<TextView>(R.id.tv_loginout).visibility = View.GONE

        //设置版本号
        findViewById<TextView>(R.id.tv_version).text = AppUtils.getVersionName()
        //设置缓存大小
        findViewById<TextView>(R.id.tv_cachesize).text = CacheUtils.getCacheSize(mContext) + "B"
        //初始化自动付款开/关状态
        val autoPay = PrefsUtils.getIntPreference(mContext, "autopay", 1)
        // A missing preference defaults to 1, so auto-pay starts switched on. The switch listener
        // writes 1 or 0 under the same autopay key on every change.
        findViewById<SwitchCompat>(R.id.switch_autopay).isChecked = autoPay == 1
        // The label is set only here, from whether notifications are enabled when the screen is
        // built.
        findViewById<TextView>(R.id.tvNotification).text = if (AppUtils.isNotificationEnabled(this)) "已开启" else "未开启"

        // The presenter must exist before initListener so the logout click has one to call.
        initPresenter()
        initListener()
    }

    override fun onLogoutSuccess() {
        //退出成功
        popToast("退出成功")
        findViewById<TextView>(R.id.tv_loginout).visibility = View.GONE
        // Clears the cached user and the token, then posts LoginOperaBean(0) so other screens on
        // the app event bus can react.
        BaseApplication.instance?.setUserInfo(null)
        AppConfig.token = ""
        AppEventBus.getInstance().post(LoginOperaBean(0))
    }

}
