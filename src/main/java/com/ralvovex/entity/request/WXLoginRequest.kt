/*
 * Matches QQLoginRequest field for field, with the same read-only vals and the same defaults.
 */
package com.ralvovex.entity.request

class WXLoginRequest(
    val unionid: String? = "",
    val photo: String? = "",
    val name: String? = "",
    val sex: Int? = 1,
    val jg_token: String = ""
)
