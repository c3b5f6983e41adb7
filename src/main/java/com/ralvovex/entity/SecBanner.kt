/*
 * Describes one banner entry with an image URL, a rank and a sex code.
 */
package com.ralvovex.entity

data class SecBanner (
    val cy2c:String,
    val description:String,
    val id:Int,
    val img_url:String,
    val name:String,
    val rank:Int,
    val sex:Int
)
