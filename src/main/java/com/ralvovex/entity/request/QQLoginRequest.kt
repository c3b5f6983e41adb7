/*
 * The nullable fields default to empty strings and sex defaults to 1; jg_token can never be null.
 */
package com.ralvovex.entity.request

class QQLoginRequest(
    val unionid: String? = "",
    val photo: String? = "",
    val name: String? = "",
    val sex: Int? = 1,
    val jg_token: String = ""
)
