/*
 * Pairs a tag id with its name, defaulting to zero and empty.
 */
package com.ralvovex.entity.response

data class NovelTag(
    val tag_id: Int = 0,
    val tag_name: String = ""
)
