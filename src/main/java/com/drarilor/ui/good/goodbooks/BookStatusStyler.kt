/*
 * Sets a status label's text, text color and background: status 1 gets the ongoing-serial text in
 * green, and every other value, including 0 or unknown codes, gets the finished text in yellow.
 */
package com.drarilor.ui.good.goodbooks

import android.widget.TextView
import com.drarilor.R

/** Reached by its callers as BookStatusStyler.applyStatus. */
object BookStatusStyler {
fun applyStatus(status: Int, textView: TextView) {
    if (status == 1) {
        textView.text = "连载中"
        textView.setTextColor(textView.context.resources.getColor(R.color.common_color_3CA489))
        textView.setBackgroundResource(R.drawable.common_light_green_2round)
    } else {
        textView.text = "已完结"
        textView.setTextColor(textView.context.resources.getColor(R.color.common_color_F4A800))
        textView.setBackgroundResource(R.drawable.common_yellow_round)
    }
}
}
