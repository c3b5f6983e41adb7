/*
 * Same novel fields as SearchResultBean but with novel_name; every field has a default.
 */
package com.ralvovex.entity.response

data class TagResource(
    val novel_cover: String = "",
    val novel_desc: String = "",
    val novel_id: Int = 0,
    val novel_name: String = "",
    val novel_read: Int = 0,
    val novel_state: Int = 0,
    val novel_tag: List<NovelTag> = listOf(),
)
