/*
 * Puts text into a TextView and colours the first occurrence of a substring, using a colour string
 * parsed by Color.parseColor.
 */
package com.ralvovex.utils

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

class TextHighlightUtils {
    companion object {
        fun setHighlightText(textView: TextView, highlight: String, text: String, color: String = "#FF764F") {
            val span = SpannableString(text)
            // An empty highlight is skipped, because indexOf("") returns 0 and would give a
            // zero-length span.
            if (highlight.isNotEmpty()) {
                val startIndex = text.indexOf(highlight)
                // Only the first match is coloured, so for "abcabc" and "bc" the span covers
                // indices 1 to 3. A missing substring gives -1, and the text is shown without
                // colour.
                if (startIndex >= 0) {
                    val colorSpan = ForegroundColorSpan(Color.parseColor(color))
                    span.setSpan(
                            colorSpan, startIndex,
                            startIndex + highlight.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            textView.text = span;
        }
    }
}
