package com.ralvovex.entity.request

// 删除书架
class DeleteBookShelfRequest (
    var novel_ids: String
)
