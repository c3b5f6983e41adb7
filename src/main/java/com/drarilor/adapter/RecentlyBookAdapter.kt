/*
 * Lists recently read books with a cover, the last read title, the time and the name, and switches
 * row behaviour by editMode. In edit mode a tap flips the item's isSelected flag and its icon,
 * keeping the selection on the data items; otherwise a tap opens the book through
 * CommonUtils.openBookReading.
 */
package com.drarilor.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.response.ReadingHistory
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.GlideUtils
import com.drarilor.R

class RecentlyBookAdapter(layoutResId: Int, list: MutableList<ReadingHistory>?) :
    BaseQuickAdapter<ReadingHistory, BaseViewHolder>(layoutResId, list) {

    /**
     * Read only during bind, so the click behaviour and the select icons change only after the
     * rows are rebound.
     */
    var editMode=false
    override  fun convert(helper: BaseViewHolder, item: ReadingHistory) {
        GlideUtils.loadRoundedImage(mContext!!,item.cover, helper.itemView.findViewById(R.id.ivBookCover))
        // Both branches replace the row's click listener on every bind, so a recycled row never
        // keeps the other mode's action.
        if (editMode){
            helper.itemView.findViewById<ImageView>(R.id.ivSelect).visibility=View.VISIBLE
            // The icon follows the item's selection, so a rebound row keeps what was chosen.
            helper.itemView.findViewById<ImageView>(R.id.ivSelect).setImageResource(if (item.isSelected) R.drawable.bg_checked else R.drawable.bg_unchecked)
            // In edit mode a click toggles the selection
            helper.itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                  if (item.isSelected){
                      // The icon is set directly here rather than by rebinding, so only this row
                      // changes.
                      item.isSelected = false
                      helper.itemView.findViewById<ImageView>(R.id.ivSelect).setImageResource(R.drawable.bg_unchecked)
                  }else{
                      item.isSelected = true
                      helper.itemView.findViewById<ImageView>(R.id.ivSelect).setImageResource(R.drawable.bg_checked)

                  }
                }

            })
        }else{
            helper.itemView.findViewById<ImageView>(R.id.ivSelect).visibility=View.GONE
            helper.itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    CommonUtils.openBookReading(item.book_id, 0)
                }

            })
        }
        // The title follows a fixed label.
        helper.itemView.findViewById<TextView>(R.id.tvDesc).text="最近阅读：${item.title}"
        helper.itemView.findViewById<TextView>(R.id.tvTime).text="${item.time}"
        helper.itemView.findViewById<TextView>(R.id.tvBookName).text=item.book_name

    }



}
