/*
 * Binds shelf books into grid cells whose last cell acts as an add-book slot, while each other
 * cell shows a cover, a name and, when selectMode is on, a checkbox mirroring the item's isSelect
 * flag.
 */
package com.drarilor.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.BookInShelf
import com.ralvovex.utils.GlideUtils
import com.drarilor.R

class BookShelfAdapter(layoutResId: Int, data: MutableList<BookInShelf>) :
    BaseQuickAdapter<BookInShelf, BaseViewHolder>(layoutResId, data) {

    /**
     * Read on every bind, so flipping it shows or hides the checkboxes only after the rows are
     * rebound.
     */
    var selectMode = false
    override fun convert(holder: BaseViewHolder, item: BookInShelf?) {
        var ivBook=holder.getView<ImageView>(R.id.iv_book)
        var ivAdd=holder.getView<ImageView>(R.id.iv_add)
        var checkBox=holder.getView<CheckBox>(R.id.cb_select)

        checkBox.visibility=if (selectMode) View.VISIBLE else View.GONE
        // Any value other than 0 counts as selected, and so does a null item.
        if (item?.isSelect!=0){
            checkBox.isChecked=true
        }else{
            checkBox.isChecked=false
        }

        // The last position is the "add book" slot
        if (holder.layoutPosition!=data.size-1){
            ivAdd.visibility=View.GONE
            ivBook.visibility=View.VISIBLE
            // Item and cover are asserted non-null here, so every cell before the last needs both.
            GlideUtils.loadImage(mContext,item?.cover!!,ivBook)
            holder.setText(R.id.tv_name,item!!.book_name)
        }else{
            ivBook.visibility=View.INVISIBLE
            ivAdd.visibility=View.VISIBLE
            checkBox.visibility=View.GONE
            holder.setText(R.id.tv_name,"")
        }


    }
}
