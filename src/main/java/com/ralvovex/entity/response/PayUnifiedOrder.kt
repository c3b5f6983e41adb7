/*
 * Seven string order parameters, each defaulting to empty; `package` needs backticks because it is
 * a Kotlin keyword.
 */
package com.ralvovex.entity.response

data class PayUnifiedOrder (
    val appid: String = "",
    val noncestr: String = "",
    val `package`: String = "",
    val partnerid: String = "",
    val prepayid: String = "",
    val sign: String = "",
    val timestamp: String = ""
)
