/*
 * Fills VIP plan rows and tracks a single selected position. Each bind picks the chosen or the
 * plain background by comparing the row's layoutPosition with selectedPosition. A tap stores the
 * new position and rebinds every row, so the previous selection loses its highlight.
 */
package com.drarilor.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.VipGoods
import com.ralvovex.utils.DisplayUtils
import com.drarilor.R

class VipGoodsAdapter(layoutResId: Int, list: List<VipGoods>?) :
    BaseQuickAdapter<VipGoods, BaseViewHolder>(layoutResId, list) {

    // 当前选中的位置
    private var selectedPosition = 0


    /**
     * @return 选中的位置
     */
    fun getSelectedPosition(): Int {
        // Starts at 0, so the first plan counts as selected before any tap.
        return selectedPosition
    }

    override fun convert(helper: BaseViewHolder, item: VipGoods) {
        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        helper.itemView.findViewById<TextView>(R.id.tvContent).text = DisplayUtils.highlightText(item.content)
        // price is divided by 100 as a Double, so 1800 shows "￥18.0".
        helper.itemView.findViewById<TextView>(R.id.tvMoney).text = "￥"+ item.price.toDouble()/100

        //没选中背景，选中背景；
        if (helper.layoutPosition == selectedPosition) {
            helper.itemView.findViewById<RelativeLayout>(R.id.root).setBackgroundDrawable(
                helper.itemView.context.resources.getDrawable(R.drawable.bg_choosed)
            )
        } else {
            helper.itemView.findViewById<RelativeLayout>(R.id.root).setBackgroundDrawable(
                helper.itemView.context.resources.getDrawable(R.drawable.bg_choose_vip_gift)
            )
        }




        //设置点击时间
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // 点击赋值并通知更改背景
                selectedPosition = helper.layoutPosition
                // A full refresh is needed because the old row and the new row must both rebind
                // their backgrounds.
                notifyDataSetChanged()
            }
        })
    }
}
