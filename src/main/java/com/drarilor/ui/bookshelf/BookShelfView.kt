/*
 * Extends BaseView with the callback userSign uses to show SignStatus.
 */
package com.drarilor.ui.bookshelf

import com.ralvovex.base.BaseView
import com.ralvovex.entity.SignStatus

interface BookShelfView : BaseView {
    fun showSignStatus(signStatus: SignStatus)
}
