/*
 * Activity that only inflates activity_test, and each of its four overridden setup hooks is empty.
 */
package com.drarilor

import com.ralvovex.base.BaseActivity2

class TestActivity : BaseActivity2() {
    override fun getLayoutResId(): Int = R.layout.activity_test

    override fun initPreData() {
    }

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initData() {
    }

}
