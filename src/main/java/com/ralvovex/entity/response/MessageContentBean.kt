/*
 * Message detail fields; the strings default to empty and msg_type defaults to zero.
 */
package com.ralvovex.entity.response

data class MessageContentBean(
    val msg_content: String = "",
    val msg_time: String = "",
    val msg_title: String = "",
    val msg_problem: String = "",
    val msg_type: Int = 0
)
