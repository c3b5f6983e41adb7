package com.ralvovex.entity.response

//问题反馈 问题
data class FeedBackBean(
        var id:Int,
        var name:String)
