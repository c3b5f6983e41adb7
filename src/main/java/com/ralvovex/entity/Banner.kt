/*
 * Immutable banner record holding cy2c, description, image URL and name strings plus id, rank and
 * sex integers.
 */
package com.ralvovex.entity

data class Banner(
    val cy2c: String,
    val description: String,
    val id: Int,
    val img_url: String,
    val name: String,
    val rank: Int,
    val sex: Int
)
