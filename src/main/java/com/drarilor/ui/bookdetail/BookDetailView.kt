/*
 * Adds the hook through which the presenter delivers parsed related books.
 */
package com.drarilor.ui.bookdetail

import com.ralvovex.base.BaseView
import com.ralvovex.entity.response.NovelCategoryRecommend

interface BookDetailView : BaseView {
    fun showRelateBooks(books: List<NovelCategoryRecommend>)
}
