/*
 * Shows each charge record's description, coin amount and creation time in one row.
 */
package com.drarilor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.response.ChargeListBean
import com.drarilor.R

class ChargeListAdapter(res: Int, data: MutableList<ChargeListBean>) :
        BaseQuickAdapter<ChargeListBean, BaseViewHolder>(res, data) {
    override fun convert(holder: BaseViewHolder, item: ChargeListBean?) {
        holder.setText(R.id.tv_type,item?.desc)
        // The gold value is followed by a fixed unit suffix; a null item gives the text "null"
        // before that suffix.
        holder.setText(R.id.tv_coin,item?.gold.toString()+"书币")
        holder.setText(R.id.tv_time,item?.created_at)
    }

}
