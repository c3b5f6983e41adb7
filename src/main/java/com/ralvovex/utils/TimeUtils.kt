/*
 * Returns the current Unix time in whole seconds; integer division truncates, so 1999 ms gives 1.
 */
package com.ralvovex.utils

class TimeUtils {
    companion object {
        /**
         * 获取秒
         * @return Long
         */
        fun currentTimeSeconds(): Long {
            // 获取当前时间的长整型值，单位为毫秒
            val currentTimeMillis = System.currentTimeMillis()
            // 将毫秒转换为秒
            return currentTimeMillis / 1000
        }
    }
}
