/*
 * Declares a Book list adapter whose convert binds nothing, so each row shows only its inflated
 * layout.
 */
package com.drarilor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.Book

class SearchAssoAdapter(layoutResId: Int, data: List<Book>) :
    BaseQuickAdapter<Book, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: Book?) {
    }
}
