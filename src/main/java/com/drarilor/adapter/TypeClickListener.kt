/*
 * Holds a row's holder and turns any click it receives into a click on that row's itemView.
 */
package com.drarilor.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

internal class TypeClickListener : View.OnClickListener {
    private val holder: BaseViewHolder

    constructor(holder: BaseViewHolder) {
        this.holder = holder
    }

    override fun onClick(view: View?) {
        holder.itemView.performClick()
    }
}
