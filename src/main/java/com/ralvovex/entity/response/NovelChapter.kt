/*
 * Holds a chapter count and chapter list, defaulting to zero and empty.
 */
package com.ralvovex.entity.response

data class NovelChapter(
    val chapter_count: Int = 0,
    val chapter_list: List<Chapter> = listOf()
)
