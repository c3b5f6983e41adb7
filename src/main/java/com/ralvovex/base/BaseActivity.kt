/*
 * Base activity whose onCreate stores itself as the context, paints the status bar white with the
 * light-status-bar flag, inflates the subclass layout and then calls the subclass setup hook. Back
 * presses are first offered to FragmentBackHandler. popOffLine clears the stored session, then
 * shows a dialog whose positive button leads to the login screen.
 */
package com.ralvovex.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.ralvovex.R
import com.ralvovex.entity.LoginOperaBean
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.EventBus
import com.ralvovex.utils.FragmentBackHandler
import com.ralvovex.utils.StatusBarUtil
import com.ralvovex.widget.swipeback.SwipeBackActivity

abstract class BaseActivity :
        SwipeBackActivity(), BaseView {
    protected lateinit var mContext: Context

    /**
     * The default back behaviour runs only when FragmentBackHandler returns false for this
     * activity.
     */
    override fun onBackPressed() {
        if (!FragmentBackHandler.handleActivityBackPress(this)) {
            super.onBackPressed()
        }
    }


    protected abstract fun getLayoutViewId(): Int

    protected abstract fun initViewAndData(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentView and initViewAndData so that subclass setup and the toast
        // helpers can use mContext. Reading it earlier throws, because it is lateinit.
        mContext = this
        // With no window background drawable, the layout itself must paint the whole screen.
        this.window.setBackgroundDrawable(null)
        statusBar(1)
        setContentView(getLayoutViewId())
        initViewAndData(savedInstanceState)
    }

    /**
     * Clears the user info, a step skipped when there is no application instance. It then empties
     * the token and posts LoginOperaBean(0) before the dialog appears, so listeners are told even
     * if the dialog is cancelled.
     */
    override fun popOffLine() {
        BaseApplication.getInstance()?.setUserInfo(null)
        AppConfig.token = ""
        EventBus.getInstance().post(LoginOperaBean(0))
        val builder = AlertDialog.Builder(mContext,R.style.BDAlertDialog)
        builder.setPositiveButton("重新登录") { dialog, which ->
            CommonUtils.navigateToLogin()
            dialog.dismiss()
        }
        builder.setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
        }
        builder.setMessage("您的账号在其他设备上登录，为了您的账号安全，请重新登录")
        builder.show()
    }

    /**
     * A null message is replaced by a fixed placeholder text.
     */
    fun popToast(message: String?) {
        Toast.makeText(mContext, message ?: "未知", Toast.LENGTH_SHORT).show()
    }

    fun popToast(rId: Int) {
        Toast.makeText(mContext, rId, Toast.LENGTH_SHORT).show()
    }

    fun statusBar(model: Int) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 改变 status 的显示颜色

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.white)
        } else {
            StatusBarUtil.clearDarkStatusBar(this)
        }

        // Only model 1 selects the light-status-bar flag, which gives dark icons from API 23. Any
        // other value resets visibility to the default.
        val flag=if(model==1){
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }else{
            View.SYSTEM_UI_FLAG_VISIBLE
        }
        // This assignment replaces every earlier system UI flag on the decor view.
        window.decorView.systemUiVisibility=flag
    }
}
