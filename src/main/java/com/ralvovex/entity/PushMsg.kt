/*
 * Mutable push message record whose fields, including id, can all be reassigned after creation.
 */
package com.ralvovex.entity

data class PushMsg(
    var id: Int,
    var title: String,
    var content: String,
    var created_at: String,
    var image_url: String
)
