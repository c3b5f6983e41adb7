/*
 * Mutable data class holding a share's picture URL, name, link, description and target ids.
 */
package com.ralvovex.entity

data class ShareData(
    var picUrl: String,
    var name: String,
    var shareUrl: String,
    var desc: String,
    var novelId: Int,//小说id
    var chapterId: Int//章节id

)
