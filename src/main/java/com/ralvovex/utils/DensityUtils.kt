/*
 * Converts dp values to whole pixels, using the display density from the context's resources.
 */
package com.ralvovex.utils

import android.content.Context

class DensityUtils {
    companion object{
        /**
         * 获取屏幕密度
         */
        fun getDensity(context:Context):Float{
            return context.resources.displayMetrics.density
        }

        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        fun dpToPx(context: Context, dpValue:Float):Int{
            var scale = getDensity(context)
            // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives
            // 4.5 + 0.5 = 5.0, so 5.
            return (dpValue * scale + 0.5).toInt()
        }
    }
}
