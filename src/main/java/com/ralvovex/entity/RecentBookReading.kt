package com.ralvovex.entity

/**
 * 最近正在读 书籍
 * [id] 历史阅读id
 * [book_id] 书籍id
 * [latest] 是否有更新
 * [title] 书籍标题
 */
data class RecentBookReading(
    val book_id: Int,  //书籍id
    val id: Int,  //id
    val latest: Boolean,  //是否有最新更新
    val title: String
)
