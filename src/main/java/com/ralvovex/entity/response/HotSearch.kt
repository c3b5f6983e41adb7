/*
 * One keyword entry with id, sort value and creation text.
 */
package com.ralvovex.entity.response

data class HotSearch(val id: Int = 0,
                     val keyword: String = "",
                     val sort: Int = 0,
                     val created_at: String = ""
)
