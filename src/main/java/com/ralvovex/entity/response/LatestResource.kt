/*
 * Pairs a novel's id, name, author and category with one chapter's details.
 */
package com.ralvovex.entity.response

/**
 * The published time stays a raw string.
 */
data class LatestResource(val novel_author: String = "",
                          val novel_id: Int = 0,
                          val chapter_id: Int = 0,
                          val novel_name: String = "",
                          val novel_category: String = "",
                          val chapter_title: String = "",
                          val chapter_published_at: String = ""
)
