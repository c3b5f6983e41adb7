/*
 * Provides a data-binding base Fragment that delays subclass setup until the fragment both has a
 * view and has been marked visible to the user. onCreateView inflates and stores the binding when
 * getLayoutViewId is nonzero and otherwise falls back to the default view. onViewCreated and
 * setUserVisibleHint each call lazyLoad, and its two flags decide whether initViewAndData runs.
 * popOffLine clears the user and token, posts LoginOperaBean(0) and offers to log in again.
 */
package com.drarilor.base

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvovex.BackPressListener
import com.ralvovex.base.BaseApplication
import com.ralvovex.base.BaseView
import com.ralvovex.entity.LoginOperaBean
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.EventBus
import com.ralvovex.utils.FragmentBackHandler
import com.drarilor.R
import com.trello.rxlifecycle2.components.support.RxFragment

//设置dataBinding基类Fragment，子类继承此Fragment实现
abstract class BaseDataFragment<V : ViewDataBinding> : RxFragment(), BaseView, BackPressListener {
    protected lateinit var mContext: Context

    private var binding: V? = null

    /**
     * In this class only setUserVisibleHint changes this flag, so a fragment that never receives
     * setUserVisibleHint(true) never runs initViewAndData.
     */
    private var isUserVisible = false

    private var isDataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.setBackgroundDrawable(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (getLayoutViewId() != 0) {
            // With a layout id of 0 the binding stays null, so getBinding returns null.
            binding = DataBindingUtil.inflate(inflater, getLayoutViewId(), container, false) as V
            binding?.getRoot()
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the fragment has no activity when its view is created.
        mContext = getActivity()!!
        // This covers the order where the visible hint arrives first: setUserVisibleHint(true)
        // before the view exists skips lazyLoad because view is null, and this call then runs
        // initViewAndData.
        lazyLoad()
    }

    override fun onBackPressed(): Boolean {
        return FragmentBackHandler.handleChildBackPress(this)
    }

    override fun popOffLine() {
        BaseApplication.getInstance()?.userInfo = null
        AppConfig.token = ""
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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser

        // A true hint after the view exists runs setup at once; a false hint only records that the
        // fragment is hidden.
        if (isUserVisible) {
            lazyLoad()
        }
    }

    /**
     * initViewAndData runs once per view. isDataLoaded is reset in onDestroyView, so a recreated
     * view runs it again.
     */
    private fun lazyLoad() {
        if (isUserVisible && view != null && !isDataLoaded) {
            initViewAndData()
            isDataLoaded = true
        }
    }

    protected fun getBinding(): V? {
        return binding
    }

    protected abstract fun initViewAndData()

    protected abstract fun getLayoutViewId(): Int


    override fun onDestroyView() {
        super.onDestroyView()
        isDataLoaded = false
    }

}
