/*
 * Holds two string constants in a companion object; each value equals its own name.
 */
package com.ralvovex.utils

class Constants {
    companion object {
        /**
         * 书堆详情 我的订阅 章节信息 排序方式
         */
        const val DETAIL_BOOK_SORT_TYPE = "DETAIL_BOOK_SORT_TYPE"

        /**
         * 自动预订
         */
        const val DETAIL_BOOK_AUTO_ORDER  = "DETAIL_BOOK_AUTO_ORDER"
    }
}
