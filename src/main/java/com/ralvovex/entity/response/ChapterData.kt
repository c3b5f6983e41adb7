/*
 * Carries one chapter as a plain value, with its content, pricing fields and the ids of adjacent
 * chapters.
 */
package com.ralvovex.entity.response

/**
 * Only share_url can be changed after construction; pay_info may be null.
 */
data class ChapterData(
    val audio: Any,
    val audio_duration: Any,
    val book_id: Int,
    val book_name: String,
    val can_pay: Int=1,
    val click_count: Any,
    val content: ChapterContent,
    val cover: String,
    val description: String,
    val id: Int,
    val income: Int,
    val next_id: Int,
    val pay_method: Int,
    var share_url:String="",
    val pre_id: Int,
    val price: Int,
    val sortrank: Int,
    val title: String,
    val typebook: Int,
    val pay_info: PayInfo?
)
