package com.ralvovex.entity.request

// 加入书架
class AddBookShelfRequest(

        var novel_id: Int
)
