/*
 * Holds a novel's details and tags; every field has a default, so absent values become empty
 * strings or zero.
 */
package com.ralvovex.entity.response

data class NovelInfo(
    val novel_author: String = "",
    val novel_cover: String = "",
    val novel_desc: String = "",
    val novel_id: Int = 0,
    val novel_name: String = "",
    val novel_read: Int = 0,
    val novel_state: Int = 0,
    val novel_tag: List<NovelTag> = listOf(),
    val novel_word_count: Int = 0
)
