package com.ralvovex.entity

//最新章节
data class LatestChapter(
    val book_id: Int,
    val click_count: Int,
    val description: String,
    val id: Int,
    val income: Int,
    val price: Int,
    val sortrank: Int,
    val title: String,
    val typebook: Int
)
