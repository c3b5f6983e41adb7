/*
 * Fills search-result book rows with the cover, the name with the current keyword highlighted, the
 * description, the view count, the status and the first tag. The keyword stored by setKeyword is
 * used by every row bound after the call.
 */
package com.drarilor.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.Book
import com.ralvovex.utils.GlideUtils
import com.ralvovex.utils.TextHighlightUtils
import com.lihang.ShadowLayout
import com.drarilor.R
import com.drarilor.ui.good.goodbooks.BookStatusStyler

class SearchResultAdapter(layoutResId: Int, data: List<Book>) :
    BaseQuickAdapter<Book,BaseViewHolder>(layoutResId,data){

    /**
     * Stays empty until setKeyword runs. Changing it does not rebind, so rows already on screen
     * keep their old highlight until they are bound again.
     */
    private var keyword = ""

    override fun convert(helper: BaseViewHolder, item: Book) {



        GlideUtils.loadImage(mContext,item.cover,helper.getView(R.id.ivBookCover))
        TextHighlightUtils.setHighlightText(helper.getView<TextView>(R.id.tv_bookname),keyword,item.bookname)
        helper.setText(R.id.tvDesc,item.description)
        helper.setText(R.id.tvHost,item.bookclick.toString() +"人在看")
        BookStatusStyler.applyStatus(item.overdate,helper.getView<TextView>(R.id.tv_state))
        val tvTag:TextView = helper.getView(R.id.tvType)
        // 绑定点击事件
        val shadowLayout = helper.itemView.findViewById<ShadowLayout>(R.id.shadowLayout)
        // Taps on the shadow layout are passed on to the row's itemView, so the row's own click
        // handling receives them.
        shadowLayout.setOnClickListener(SearchResultClickListener(helper))


        // Only the first tag is shown. A null or empty list hides the label, and setting GONE here
        // also clears a tag left on a recycled row.
        if (item.tags!= null&& !item.tags.isEmpty()){
            tvTag.visibility = View.VISIBLE;
            tvTag.setText(item.tags[0])
        }else{
            tvTag.visibility = View.GONE
        }

    }

    fun setKeyword(keyword:String){
        this.keyword = keyword
    }


}
