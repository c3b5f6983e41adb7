package com.ralvovex.entity.request

// 上报书籍分享数量
class ShareCountRequest(

        var novel_id: Int
)
