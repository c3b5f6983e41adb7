package com.ralvovex.entity.request

/**
 * 搜索书籍
 */
class SearchRequest(
    var keyword : String,
    var page :Int = 1,
    var rows : Int =10
)
