/*
 * Fills one row per recharge record, showing time and amount, and uses deadline_num to choose
 * between a coin top-up and a membership top-up.
 */
package com.drarilor.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.RechargeHistory
import com.drarilor.R

class RechargeHistoryAdapter(layoutResId: Int, data: List<RechargeHistory>?) :
    BaseQuickAdapter<RechargeHistory, BaseViewHolder>(layoutResId,data) {


    override fun convert(helper: BaseViewHolder, item: RechargeHistory) {
        helper.itemView.findViewById<TextView>(R.id.tvTime).setText(item.created_at)
        // Both branches below overwrite tvMoney, so the row ends up showing the branch's text.
        helper.itemView.findViewById<TextView>(R.id.tvMoney).setText(item.pay.toString())
        // A deadline_num of 0 marks a coin top-up. Otherwise the value is divided by 86400 seconds
        // per day, so 2592000 gives "+30天VIP", and integer division drops any partial day.
        if (item.deadline_num == 0){
            //充值书币
            helper.itemView.findViewById<TextView>(R.id.tvTitle).setText("书币充值")
            helper.itemView.findViewById<TextView>(R.id.tvMoney).setText("+"+item.num+"书币")

        }else{
            //vip充值
            helper.itemView.findViewById<TextView>(R.id.tvMoney).setText("+"+item.deadline_num/(24*60*60)+"天VIP")
            helper.itemView.findViewById<TextView>(R.id.tvTitle).setText("会员充值")
        }
    }
}
