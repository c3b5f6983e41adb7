/*
 * Lists chapter titles and shows a marker icon on each chapter whose price is not zero.
 */
package com.drarilor.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.NovelChapter
import com.drarilor.R

class ChapterAdapter (res: Int, data: MutableList<NovelChapter>) : BaseQuickAdapter<NovelChapter, BaseViewHolder>(res, data) {
    override fun convert(holder: BaseViewHolder, item: NovelChapter?) {
        holder.getView<TextView>(R.id.name).text=item?.title
        // A null item keeps the icon visible; a price of 0 hides it while a price of 5 shows it.
        holder.getView<ImageView>(R.id.iv_imageView).visibility=if (item==null)View.VISIBLE else{
            if(item.price==0) View.GONE else View.VISIBLE
        }
    }
}
