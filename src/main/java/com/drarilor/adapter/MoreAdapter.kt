/*
 * Binds book rows showing a cover, name, description, view count, a status label styled by
 * BookStatusStyler and the first tag. A tap on the cover is forwarded to the row, so the adapter's
 * item click handling covers both. Padding depends on whether the row is first.
 */
package com.drarilor.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.Book
import com.ralvovex.utils.DensityUtils
import com.ralvovex.utils.GlideUtils
import com.drarilor.R
import com.drarilor.ui.good.goodbooks.BookStatusStyler

class MoreAdapter(layoutId: Int, data: MutableList<Book>) : BaseQuickAdapter<Book, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: Book) {
        GlideUtils.loadRoundedImage(mContext!!,item.cover,helper.getView(R.id.ivBookCover))
        helper.setText(R.id.tvBookName,item.bookname)
        helper.setText(R.id.tvIntroduction,item.description)
        helper.setText(R.id.tvRead,item.bookclick.toString()+"人观看")
        BookStatusStyler.applyStatus(item.overdate,  helper.getView<TextView>(R.id.tv_state))
        val tvType=helper.getView<TextView>(R.id.tv_type)
        // Only the first tag is shown; a null or empty list hides the tag view, so a recycled row
        // does not keep an old tag.
        if (item.tags==null||item.tags!!.isEmpty()){
            tvType.visibility= View.GONE
        }else{
            tvType.visibility= View.VISIBLE
            tvType.text=item.tags!![0]
        }
        // A click on the cover is handled like a click on the whole item
        helper.itemView.findViewById<ImageView>(R.id.ivBookCover).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                helper.itemView.performClick()
            }
        })
        var textView: TextView = helper.itemView!!.findViewById<TextView>(R.id.tv_state);
        BookStatusStyler.applyStatus(item.overdate, textView)
        // The first row gets 20dp of top padding and every other row 0dp, while the sides stay at
        // 20dp and the bottom at 18dp, spacing the list from its top edge.
        if (helper.layoutPosition == 0) {
            helper.itemView!!.setPadding(DensityUtils.dpToPx(mContext, 20F), DensityUtils.dpToPx(mContext, 20F), DensityUtils.dpToPx(mContext, 20F), DensityUtils.dpToPx(mContext, 18F))
        } else {
            helper.itemView!!.setPadding(DensityUtils.dpToPx(mContext, 20F), DensityUtils.dpToPx(mContext, 0F), DensityUtils.dpToPx(mContext, 20F), DensityUtils.dpToPx(mContext, 18F))

        }
    }
}
