/*
 * Draws a check-in strip where each item is a day number compared with selectedPosition: days up
 * to it get the yellow-bordered background and a checked icon, and later days stay green with an
 * unchecked icon, except day 7, which shows a reward icon.
 */
package com.drarilor.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drarilor.R

class CheckGiftAdapter(layoutResId: Int, data: List<Any?>?) :
    BaseQuickAdapter<Any?, BaseViewHolder>(layoutResId, data) {
    private var selectedPosition:Int?=0
    /**
     * Only stores the value, which rows read on their next bind, so the adapter must be refreshed
     * before the change shows.
     */
    fun setSelectedPosition(selectedPosition:Int?) {
        this.selectedPosition = selectedPosition
    }
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        renderItem(helper!!, (item as Number).toInt())
    }
    /**
     * With selectedPosition 3, days 1 to 3 show as checked, days 4 to 6 as unchecked and day 7
     * with the reward icon; the text shows the day number itself.
     */
    protected fun renderItem(helper: BaseViewHolder, position: Int) {
        val root= helper!!.getView<LinearLayout>(R.id.root)
        root!!.background = if (position <= selectedPosition!!) mContext!!.resources.getDrawable(com.drarilor.R.drawable.bg_checkin_greenboder_yellow) else mContext!!.resources.getDrawable(com.drarilor.R.drawable.bg_checkin_greenboder_green)
        val iv = helper!!.getView<ImageView>(com.drarilor.R.id.ivImage)
        helper.setText(com.drarilor.R.id.tvReward, (position).toString() + "")
        // Day 7 carries the special reward icon until it is checked
        if (position <= selectedPosition!!)
            iv.setBackgroundResource(com.drarilor.R.drawable.icon_checked)
        else if (position == 7)
            iv.setBackgroundResource(com.drarilor.R.drawable.icon_reward)
        else
            iv.setBackgroundResource(com.drarilor.R.drawable.icon_unchecked)
    }
}
