/*
 * Holds one charge record; every field has a default, so it can be built without arguments.
 */
package com.ralvovex.entity.response

data class ChargeListBean(
    val content_id: Int = 0,
    val type: Int = 0,
    val created_at: String = "",
    val gold: Int = 0,
    val main_id: Int = 0,
    val desc:String = ""
)
