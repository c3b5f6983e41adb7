/*
 * Fills category book rows with the cover, name, description, view count, status and first tag. A
 * tap on the cover goes through TypeClickListener to the row's itemView, so the row's own click
 * handling covers cover taps too.
 */
package com.drarilor.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.TypeBook
import com.ralvovex.utils.GlideUtils
import com.drarilor.R
import com.drarilor.ui.good.goodbooks.BookStatusStyler

class TypeAdapter(layoutResId: Int, data: List<TypeBook>) :
    BaseQuickAdapter<TypeBook, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TypeBook) {
        helper.itemView.findViewById<ImageView>(R.id.ivBookCover)
            .setOnClickListener(TypeClickListener(helper))
        GlideUtils.loadRoundedImage(mContext, item.cover, helper.getView(R.id.ivBookCover))
        helper.setText(R.id.tv_bookname, item.bookname)
        helper.setText(R.id.tvDesc, item.description)
        helper.setText(R.id.tvHost, item.bookclick.toString() + "人观看")
        BookStatusStyler.applyStatus(item.overdate, helper.getView<TextView>(R.id.tv_state))
        val tvTag: TextView = helper.getView(R.id.tvType)
        // Only the first tag is shown. A null or empty list hides the label, and setting GONE
        // explicitly clears a tag left on a recycled row.
        if (item.tags != null && !item.tags.isEmpty()) {
            tvTag.visibility = View.VISIBLE
            tvTag.setText(item.tags[0])
        } else {
            tvTag.visibility = View.GONE
        }

        val tvStatus = helper.itemView.findViewById<TextView>(R.id.tv_state)
        BookStatusStyler.applyStatus(item.overdate, tvStatus)
    }
}
