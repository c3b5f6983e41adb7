/*
 * Pairs a cacheKey with a code; both default to empty strings.
 */
package com.ralvovex.entity.response

data class SmsCodeBean(
    val cacheKey:String="",
    val code:String="",
)
