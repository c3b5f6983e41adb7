package com.drarilor.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.RankingTab
import com.drarilor.R

class RankingTypeAdapter(layoutId: Int, data: MutableList<RankingTab>) : BaseQuickAdapter<RankingTab, BaseViewHolder>(layoutId,data) {
    override fun convert(helper: BaseViewHolder, item: RankingTab?) {
        // Only position 0 gets the e8f1ff background and the visible divider line; other positions
        // get the layout's white background and a hidden line, as a recycled row may carry both.
        if (helper.layoutPosition == 0) {
            helper.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.color_e8f1ff))
            val viewLine = helper.itemView.findViewById<View>(R.id.view_line)
            viewLine.visibility = View.VISIBLE
        } else {
            helper.getConvertView().setBackgroundColor(mContext.getResources().getColor(android.R.color.white))
            helper.itemView.findViewById<View>(R.id.view_line).visibility = View.GONE
        }
        helper.setText(R.id.textView, item?.title)
    }

}
