/*
 * Gives fragments their shared steps: inflating the subclass's layout, capturing the context
 * before setup, passing back presses to child handling, and a forced sign-out.
 */
package com.ralvovex.base

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvovex.BackPressListener
import com.ralvovex.R
import com.ralvovex.entity.LoginOperaBean
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.EventBus
import com.ralvovex.utils.FragmentBackHandler
import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * Base fragment without data binding: inflates [getLayoutViewId] and runs [initViewAndData] once
 * its view exists.
 */
abstract class BaseFragment : RxFragment(), BaseView, BackPressListener {
    protected lateinit var mContext: Context

    abstract fun getLayoutViewId(): Int

    abstract fun initViewAndData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutViewId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here, before initViewAndData, so subclasses may use mContext there but not in
        // onCreateView; activity!! throws if the fragment is not attached.
        mContext = activity!!
        initViewAndData()
    }

    override fun onBackPressed(): Boolean {
        // Returns FragmentBackHandler's Boolean for this fragment unchanged.
        return FragmentBackHandler.handleChildBackPress(this)
    }

    /**
     * Signs out locally first. Clearing the user also empties the saved userinfo preference, the
     * token is blanked, and a LoginOperaBean(0) is posted before the dialog offers to log in again
     * or cancel.
     */
    override fun popOffLine() {
        BaseApplication.getInstance()?.userInfo = null
        AppConfig.token = ""
        EventBus.getInstance().post(LoginOperaBean(0))
        AlertDialog.Builder(mContext, R.style.BDAlertDialog)
                .setPositiveButton("重新登录") { dialog, _ ->
                    CommonUtils.navigateToLogin()
                    dialog.dismiss()
                }
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setMessage("您的账号在其他设备上登录，为了您的账号安全，请重新登录").show()
    }
}
