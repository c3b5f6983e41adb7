package com.ralvovex.entity

/**
 * Equality compares count, page, page_size and every Book in list.
 */
data class BookData(
    val count: Int,//列表总量
    val page: Int,//当前页码
    val page_size: Int,//每页条目数量
    val list: List<Book>
)
