/*
 * Holds one chapter's body text with its book, title, ordering and price fields.
 */
package com.ralvovex.entity.response

/**
 * No field has a default, so every value must be supplied.
 */
data class ChapterContent(
    val body: String, val book_id: Int, val bookauthor: String,
    val booktitle: String,
    val chapter_id: Int,
    val chapter_sort: Int,
    val chapter_title: String, val id: Int, val price: Int, val sortrank: Int, val title: String,
    val typebook: Int, val typeid: Int)
