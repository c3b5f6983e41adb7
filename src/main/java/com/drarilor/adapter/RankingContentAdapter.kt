/*
 * Binds ranked book rows with the same cover, text, status and tag fields as a book list, plus a
 * rank badge numbered from the row's layout position. The top three ranks each get their own badge
 * colour and every later rank shares one, so the numbering follows adapter order rather than any
 * field of the book.
 */
package com.drarilor.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.Book
import com.ralvovex.utils.GlideUtils
import com.drarilor.R
import com.drarilor.ui.good.goodbooks.BookStatusStyler

class RankingContentAdapter(layoutId: Int, data: MutableList<Book>) : BaseQuickAdapter<Book, BaseViewHolder>(layoutId,data) {

    override fun convert(helper: BaseViewHolder, item: Book) {
        var tvNumber: TextView? =helper.getView<TextView>(R.id.tvNumber)
        GlideUtils.loadRoundedImage(mContext!!,item.cover,helper.getView(R.id.ivBookCover))
        helper.setText(R.id.tvBookName,item.bookname)
        helper.setText(R.id.tvIntroduction,item.description)
        helper.setText(R.id.tvRead,"${item.bookclick}人观看")
        BookStatusStyler.applyStatus(item.overdate, helper.getView(R.id.tv_state) as TextView)
        val tvType=helper.getView<TextView>(R.id.tv_type)
        if (item.tags==null||item.tags!!.isEmpty()){
            tvType.visibility= View.GONE
        }else{
            tvType.visibility=View.VISIBLE
            tvType.text=item.tags!![0]
        }
        // Positions start at zero, so the row at position 4 shows rank 5.
        tvNumber!!.text="${helper.layoutPosition+1}"
        // The first three ranks get their own badge background
        val layoutPosition: Int = helper.layoutPosition
        // Position 0 uses 6877e0, 1 uses 7b87ec, 2 uses 9284d6, and 3 onward use a5a9ff; for
        // example, position 4 gets a5a9ff.
        if (layoutPosition != 0) {
            if (layoutPosition == 1) {
                tvNumber.setBackgroundResource(R.drawable.bg_circle_7b87ec)
            } else if (layoutPosition != 2) {
                tvNumber.setBackgroundResource(R.drawable.bg_circle_a5a9ff)
            } else {
                tvNumber.setBackgroundResource(R.drawable.bg_circle_9284d6)
            }
        } else {
            tvNumber.setBackgroundResource(R.drawable.bg_circle_6877e0)
        }

    }
}
