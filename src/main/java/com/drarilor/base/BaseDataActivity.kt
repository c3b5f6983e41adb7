/*
 * Provides a data-binding base Activity. onCreate sets mContext, inflates the layout named by
 * getLayoutViewId through DataBindingUtil and keeps the binding, sets the status bar mode, and
 * only then calls initViewAndData, so subclasses can already use getBinding and mContext there.
 * popOffLine clears the stored user and token, posts LoginOperaBean(0), then offers a dialog to
 * log in again. Back presses go to FragmentBackHandler first and reach the default handling only
 * when it returns false.
 */
package com.drarilor.base

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.widget.Toast

import com.ralvovex.base.BaseApplication
import com.ralvovex.base.BaseView
import com.ralvovex.entity.LoginOperaBean
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.EventBus
import com.ralvovex.utils.FragmentBackHandler
import com.ralvovex.utils.StatusBarUtil
import com.ralvovex.widget.swipeback.SwipeBackActivity
import com.drarilor.R

//设置dataBinding基类Activity，子类继承此Activity实现
abstract class BaseDataActivity<V : ViewDataBinding> : SwipeBackActivity(), BaseView {
    protected lateinit var mContext: Context

    private var binding: V? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        window.setBackgroundDrawable(null)
        // The cast to V is unchecked, so V must be the binding class generated for the layout from
        // getLayoutViewId, or a later typed use of the binding fails.
        binding = DataBindingUtil.setContentView(this, getLayoutViewId()) as V
        //设置状态栏
        StatusBarUtil.setStatusBarDarkMode(this)
        initViewAndData(savedInstanceState)
    }

    override fun popOffLine() {
        BaseApplication.getInstance()?.userInfo = null
        AppConfig.token = ""
        // The session is cleared and the event posted before the dialog shows, so both happen
        // whichever button the user picks.
        EventBus.getInstance().post(LoginOperaBean(0))
        AlertDialog.Builder(mContext, R.style.BDAlertDialog)
                .setPositiveButton("重新登录") { dialog, _ ->
                    CommonUtils.navigateToLogin()
                    dialog.dismiss()
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .setMessage("您的账号在其他设备上登录，为了您的账号安全，请重新登录").show()
    }

    override fun onBackPressed() {
        if (!FragmentBackHandler.handleActivityBackPress(this)) {
            super.onBackPressed()
        }
    }

    protected abstract fun initViewAndData(savedInstanceState: Bundle?)

    protected abstract fun getLayoutViewId(): Int

    protected fun getBinding(): V? {
        return binding
    }

    fun popToast(message: String?) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

}
