/*
 * One novel search result; every field defaults to an empty string, zero or an empty tag list.
 */
package com.ralvovex.entity.response

data class SearchResultBean(
    val novel_cover: String = "",
    val novel_desc: String = "",
    val novel_id: Int = 0,
    val bookname: String = "",
    val novel_read: Int = 0,
    val novel_state: Int = 0,
    val novel_tag: List<NovelTag> = listOf(),
)
