/*
 * Loads asset fonts once per path and keeps them in a map shared for the whole process.
 */
package com.ralvovex.utils

import android.content.Context
import android.graphics.Typeface

class FontCache {
    companion object {
        private val fontCache = mutableMapOf<String, Typeface>()

        /**
         * 优化加载字体，第一次加载后缓存
         * @param fontname 字体路径
         * @param context Context
         * @return Typeface
         */
        fun loadTypeface(fontname: String, context: Context): Typeface? {
            var typeface = fontCache[fontname]
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.assets, fontname)
                } catch (e: Exception) {
                    // A font that fails to load is not cached, so a later call with the same path
                    // tries again.
                    return null
                }
                fontCache[fontname] = typeface
            }
            return typeface
        }
    }
}
