/*
 * Helpers for screen text and the window: colouring the text between two # marks, setting the
 * status bar colour and icon tone, and shortening large counts.
 */
package com.ralvovex.utils

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.view.WindowManager

object DisplayUtils {

/**
 * 文字高亮
 *
 * @param text 文本，两个 # 之间的文字为高亮内容
 * @return SpannableString
 */
fun highlightText(text: String, color: String = "#FF764F"): SpannableString {
    // 假设标识符是 "#"
    val startIndex = text.indexOf("#")
    if (startIndex != -1) {
        val secondHashIndex = text.indexOf("#", startIndex + 1)
        if (secondHashIndex != -1) {
            // Every # is removed, so the span indices are shifted: for a#bc#d, startIndex is 1 and
            // secondHashIndex 4; sub is abcd and the span 1 to 3 covers bc.
            val sub = text.replace("#", "")

            val spannableString = SpannableString(sub)
            // 2. 创建 ForegroundColorSpan 对象，指定颜色
            val foregroundColorSpan = ForegroundColorSpan(Color.parseColor(color))
            // 3. 应用 Span
            spannableString.setSpan(
                foregroundColorSpan,
                startIndex,
                secondHashIndex- 1, // 注意这里的结束索引是内容后面的那个字符，所以要 -1
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString
        }
    }
    return SpannableString(text)
}

fun setStatusBar(window: Window, color: Int, isLightStatusBar: Int) {
    //取消状态栏透明
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    //设置状态栏颜色
    window.statusBarColor = color
    if (isLightStatusBar == 1) {//状态栏文字颜色
        // 字体颜色为深色
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {//字体颜色为浅色
        // Assigning 0 clears all system UI visibility flags, not only the light status bar one.
        window.decorView.systemUiVisibility = 0
    }
}

/**
 * 超过1w的数字除以10000后显示
 * @param num Long
 * @return String
 */
fun formatCount(num: Long): String {
    // Only values above 10000 are divided: 10000 stays 10000, 15000 becomes 1.5 and 12345 becomes
    // 1.2345.
    if (num > 10000) {
        return (num.toDouble() / 10000).toString()
    } else {
        return num.toString();
    }
}
}
