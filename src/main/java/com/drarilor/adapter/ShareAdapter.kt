/*
 * Fills each share option's row with its name and icon; resId is passed straight to
 * setImageResource, so it must name a drawable resource.
 */
package com.drarilor.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.ShareBean
import com.drarilor.R

class ShareAdapter(layoutResId: Int, data: List<ShareBean>) :
    BaseQuickAdapter<ShareBean, BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: ShareBean) {
        helper.itemView.findViewById<TextView>(R.id.tvTitle).setText(item.name)
        helper.itemView.findViewById<ImageView>(R.id.ivShare).setImageResource(item.resId)
    }
}
