/*
 * Recommended category entry with cover, id and name, defaulting to empty or zero.
 */
package com.ralvovex.entity.response

data class NovelCategoryRecommend(
    val cover: String = "",
    val id: Int = 0,
    val name: String = ""
)
