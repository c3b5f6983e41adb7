/*
 * Immutable holder for one channel's id, name, icon and contact fields.
 */
package com.ralvovex.entity.response

data class Channel(
    val alias: Any,
    val icon: String,
    val id: Int,
    val name: String,
    val qq_num: String,
    val qr_code: Any, val wechat_num: String
)
