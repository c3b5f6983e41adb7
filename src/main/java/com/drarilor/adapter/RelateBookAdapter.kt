/*
 * Fills each related-book row with the book name and a rounded cover image.
 */
package com.drarilor.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.Book
import com.ralvovex.utils.GlideUtils
import com.drarilor.R

class RelateBookAdapter(layoutResId: Int, data: List<Book>) : BaseQuickAdapter<Book,BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, book: Book?) {
        helper.setText(R.id.tvName,book?.bookname)
        // A null item throws here, because cover is read through a non-null assertion.
        val imageUrl = book!!.cover
        val ivCover = helper.getView<ImageView>(R.id.ivCover)
        GlideUtils.loadRoundedImage(mContext,imageUrl,ivCover)
    }
}
