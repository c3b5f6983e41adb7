/*
 * Passes a tap on a child view along as a click on the bound row's itemView.
 */
package com.drarilor.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

internal class SearchResultClickListener : View.OnClickListener {
    private val holder: BaseViewHolder

    constructor(holder: BaseViewHolder) {
        this.holder = holder
    }

    override fun onClick(view: View?) {
        holder.itemView.performClick()
    }
}
