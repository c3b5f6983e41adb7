/*
 * The presenter delivers each loaded book list, with its end time, through showBooks.
 */
package com.drarilor.ui.limitfree

import com.ralvovex.base.BaseView
import com.ralvovex.entity.Book
import com.ralvovex.entity.DataWrapper

interface LimitFreeView : BaseView {
    fun showBooks(bean: DataWrapper<List<Book>>)
}
