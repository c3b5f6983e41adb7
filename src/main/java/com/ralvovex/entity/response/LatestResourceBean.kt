/*
 * A titled block of LatestResource entries with an id and numeric type and tag_type.
 */
package com.ralvovex.entity.response

data class LatestResourceBean(val id: Int = 0,
                              val resource: List<LatestResource> = listOf(),
                              val title: String = "",
                              val type: Int = 0,
                              val tag_type: Int = 0
)
