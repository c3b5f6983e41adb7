/*
 * Holds one novel's cover, description, read count, state and tags, each defaulting to empty or
 * zero.
 */
package com.ralvovex.entity.response

data class TypeBookBean(
    val novel_cover: String = "",
    val novel_desc: String = "",
    val novel_id: Int = 0,
    val novel_name: String = "",
    val novel_read: Int = 0,
    val novel_state: Int = 0,
    val novel_tag: List<NovelTag> = listOf()
)
