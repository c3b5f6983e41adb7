/*
 * Declares no members beyond BaseView; GoodBooksPresenter is typed against it.
 */
package com.drarilor.ui.good.goodbooks

import com.ralvovex.base.BaseView

interface GoodBooksView : BaseView {
}
