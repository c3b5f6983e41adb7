/*
 * Groups a coin count, conversion text, Good items and footer text.
 */
package com.ralvovex.entity.response

data class GoodsBean(val coin: Int = 0,
                     val conversion: String = "",
                     val list: List<Good> = listOf(),
                     val footer_content: String = ""
)
