/*
 * Basic novel details, with each string defaulting to empty and novel_id defaulting to zero.
 */
package com.ralvovex.entity.response

data class NovelBaseInfo(
    val novel_author: String = "",
    val novel_copy: String = "",
    val novel_cover: String = "",
    val novel_id: Int = 0,
    val novel_name: String = "",
    val novel_desc: String =""
)
