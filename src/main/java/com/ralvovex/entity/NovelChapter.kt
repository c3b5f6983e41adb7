package com.ralvovex.entity

/**
 * 章节对象封装
 * [id] 章节ID
 * [book_id] 书籍ID
 * [sortrank] 章节顺序
 * [title] 章节标题
 * [description] 文章内容
 * [income] 收费
 * [price] 价格
 * [typebook] 免费 0-免费 2 收费
 * [click_count] 点击数
 */
data class NovelChapter(
    val book_id: Int,  //书籍id
    val click_count: Int, //点击数
    val description: String,  //文章内容
    val id: Int,  //章节id
    val income: Int,  //收费方式 1 需要金币
    val price: Int,  //金币价格
    val sortrank: Int, //章节顺序
    val title: String,  //章节标题
    val typebook: Int  //免费0-收费2
)
