/*
 * Fills recharge offer rows with one of two layouts: a first-recharge price with the regular price
 * struck through, or the regular price with an optional bonus percentage. The flag from
 * setShowFirstRecharge applies to each row on its next bind. Both branches set the visibility of
 * every view they toggle, so recycled rows carry no leftover state.
 */
package com.drarilor.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.RechargeGood
import com.ralvovex.utils.DisplayUtils
import com.drarilor.R

class UserRechargeAdapter(layoutResId: Int, data: List<RechargeGood>) :
    BaseQuickAdapter<RechargeGood, BaseViewHolder>(layoutResId,data) {

    /**
     * False by default. Setting it does not rebind, so rows already shown change only after the
     * list is refreshed.
     */
    private var showFirstRecharge:Boolean = false

    fun setShowFirstRecharge(show:Boolean){
        this.showFirstRecharge = show
    }

    override fun convert(helper: BaseViewHolder, item: RechargeGood) {
        helper.itemView.findViewById<TextView>(R.id.tvContent).text = DisplayUtils.highlightText(item.content)
        // The discounted layout applies only when the flag is on and first_price is not the string
        // "0". For example, first_price "6" with price "12" shows ￥6 next to a struck-through ￥12.
        if(showFirstRecharge && item.first_price!="0"){
            helper.itemView.findViewById<TextView>(R.id.tvGift).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.ivFirstRecharge).visibility = View.VISIBLE
            helper.setText(R.id.tvMoney,"￥"+item.first_price)
            helper.itemView.findViewById<TextView>(R.id.tvOldPrice).text = "￥"+item.price
            helper.itemView.findViewById<TextView>(R.id.tvOldPrice).visibility = View.VISIBLE
            // Strikes through the old price, keeping the paint's other flags.
            helper.itemView.findViewById<TextView>(R.id.tvOldPrice).getPaint().let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        }else{
            // A give_rate of 0 hides the bonus label; 10 shows "送10%".
            if (item.give_rate == 0){
                helper.itemView.findViewById<TextView>(R.id.tvGift).visibility = View.GONE
            }else{
                helper.itemView.findViewById<TextView>(R.id.tvGift).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvGift).text = "送"+item.give_rate+"%"
            }

            helper.setText(R.id.tvMoney,"￥"+item.price)
            helper.itemView.findViewById<TextView>(R.id.tvOldPrice).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.ivFirstRecharge).visibility = View.GONE
        }

        // The badge shows only when hot equals 1; any other value hides it.
        if (item.hot == 1){
            helper.itemView.findViewById<ImageView>(R.id.ivHot).visibility = View.VISIBLE
        }else
            helper.itemView.findViewById<ImageView>(R.id.ivHot).visibility = View.GONE
    }



}
