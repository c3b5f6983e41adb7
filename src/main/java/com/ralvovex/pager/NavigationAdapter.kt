package com.ralvovex.pager

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.R
import com.ralvovex.entity.Navigation
import com.ralvovex.utils.ActionRouter
import com.ralvovex.utils.GlideUtils
import com.ralvovex.widget.book.BookAdapter

/**
 * The featured page's row of navigation icons (count rows, each with every icon). A tap routes the
 * icon's cy2c with the tab's direction, the Int that acts 8 and 9 open their list with.
 */
class NavigationAdapter(count: Int, context: Context?, private val direction: Int, layoutHelper: LayoutHelper,
                        private val navigation: List<Navigation>) :
    BookAdapter(context, layoutHelper, R.layout.item_navigation, count, 103) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val row = holder.itemView as LinearLayout
        row.removeAllViews()
        for (item in navigation) {
            val cell = LayoutInflater.from(context).inflate(R.layout.item_navigation_cell, row, false)
            GlideUtils.loadImage(context, item.img, cell.findViewById<ImageView>(R.id.ivNavigation))
            cell.findViewById<TextView>(R.id.tvNavigation).text = item.title
            cell.setOnClickListener { ActionRouter.route(item.cy2c, direction) }
            row.addView(cell)
        }
    }
}
