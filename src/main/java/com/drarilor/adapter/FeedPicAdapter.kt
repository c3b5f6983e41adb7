/*
 * Treats each string item as an image source and loads it through GlideUtils into the row's
 * picture view.
 */
package com.drarilor.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.utils.GlideUtils
import com.drarilor.R

class FeedPicAdapter : BaseQuickAdapter<String, BaseViewHolder> {
    protected constructor() : super(0)

    override fun convert(helper: BaseViewHolder, item: String) {
        val imageDraw = helper.getView<ImageView>(R.id.iv_feedpic)
        GlideUtils.loadImage(mContext,item,imageDraw)
    }
}
