/*
 * Immutable record of four text fields plus a list of UserProtocol entries.
 */
package com.ralvovex.entity

data class AboutUs(
    val company: String,
    val question: String,
    val foot:String,
    val right:String,
    val xy: List<UserProtocol>
)
