/*
 * Carries one chapter's id, name and text, all required and mutable.
 */
package com.ralvovex.entity.response

data class BookContentBean(
    var chapterId:String,
    var chapterName:String,
    var content:String
)
