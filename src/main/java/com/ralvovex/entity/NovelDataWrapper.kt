package com.ralvovex.entity

/**
 * 分页model封装
 */
class NovelDataWrapper(
    val count:Int,
    var endtime:String = "",
    val page:Int,
    val page_size:Int,
    var latest:LatestChapter,
    var list:List<NovelChapter>)
