/*
 * Presenter-to-fragment callbacks for a loaded profile or an ended session.
 */
package com.drarilor.ui.me

import com.ralvovex.base.BaseView

interface MeView : BaseView {
    fun onUserInfoLoaded(userInfo: com.ralvovex.entity.response.UserInfo)
    fun onLoggedOut()
}
