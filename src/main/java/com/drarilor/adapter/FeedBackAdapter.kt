/*
 * Shows each feedback option's name in one text view per row, taking every item as non-null.
 */
package com.drarilor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.response.FeedBackBean
import com.drarilor.R

class FeedBackAdapter(layoutId: Int, list: MutableList<FeedBackBean>?) : BaseQuickAdapter<FeedBackBean, BaseViewHolder>(layoutId, list) {
    override fun convert(helper: BaseViewHolder, item: FeedBackBean) {
        helper.setText(R.id.tv_name,item.name)
    }

}
