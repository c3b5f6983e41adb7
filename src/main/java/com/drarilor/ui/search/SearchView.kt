/*
 * Callbacks through which SearchPresenter hands search results and hot keywords to its view.
 */
package com.drarilor.ui.search

import com.ralvovex.base.BaseView
import com.ralvovex.entity.Book
import com.ralvovex.entity.response.HotSearch

interface SearchView : BaseView {
    //显示搜索结果
    fun showSearchResult(data: List<Book>)
    //显示热搜结果
    fun showHotSearch(data: List<HotSearch>)
}
