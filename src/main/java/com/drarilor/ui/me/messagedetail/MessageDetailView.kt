/*
 * View type for the detail screen that adds nothing to BaseView.
 */
package com.drarilor.ui.me.messagedetail

import com.ralvovex.base.BaseView

interface MessageDetailView : BaseView{
}
