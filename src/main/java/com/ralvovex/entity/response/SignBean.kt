/*
 * Holds gold, last_time and number, defaulting to zero or an empty string.
 */
package com.ralvovex.entity.response

data class SignBean(
    val gold: Int = 0,
    val last_time: String = "",
    val number: Int = 0
)
