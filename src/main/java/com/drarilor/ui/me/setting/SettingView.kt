/*
 * Settings view contract: BaseView plus a callback for successful logout.
 */
package com.drarilor.ui.me.setting

import com.ralvovex.base.BaseView

interface SettingView : BaseView {
    fun onLogoutSuccess()
}
