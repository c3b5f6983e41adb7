/*
 * Matches LatestResourceBean's fields, but resource holds Any, so readers must cast each item.
 */
package com.ralvovex.entity.response

data class MainPageBean(val id: Int = 0,
                        val resource: List<Any> = listOf(),
                        val title: String = "",
                        val type: Int = 0,
                        val tag_type: Int = 0
)
