/*
 * Reading screen view contract; it adds nothing to BaseView.
 */
package com.drarilor.ui.reading

import com.ralvovex.base.BaseView

interface ReadingView : BaseView {

}
