/*
 * Base activity that inflates the subclass layout in onCreate, then runs its hooks in a fixed
 * order: initPreData, back-button wiring, initView, initListener, initData. A view with id ivBack,
 * if present, finishes the activity when clicked.
 */
package com.ralvovex.base

import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import com.ralvovex.R
import com.ralvovex.widget.swipeback.SwipeBackActivity

abstract class BaseActivity2:SwipeBackActivity() {
    private fun initBackView() {
        var mBackView = findViewById<ImageView>(R.id.ivBack)
        // A layout without ivBack gets no back handler and raises no error.
        if (mBackView != null) {
            mBackView.setOnClickListener {
                // From Lollipop, finishAfterTransition lets any shared-element return transition
                // play before the activity closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before every hook, so even initPreData can already find views.
        setContentView(getLayoutResId())
        initPreData();
        initBackView()
        initView()
        initListener()
        initData();
    }

    /**
     * 设置初始化view之前执行的代码
     *
     */
    abstract fun initPreData()

    /**
     * 设置layout  xml view的资源文件
     *
     */
    abstract fun getLayoutResId(): Int

    /**
     * 初始化view
     *
     */
    abstract fun initView()

    /**
     * 为view 设置事件监听
     *
     */
    abstract fun initListener()

    /**
     * 为view 设置数据
     *
     */
    abstract fun initData()


}
