/*
 * Pairs a display title with a URL string in an immutable data class.
 */
package com.ralvovex.entity

data class UserProtocol(
    val title: String,
    val url: String
)
