/*
 * Menu item holding an icon URL, id and name, with empty or zero defaults.
 */
package com.ralvovex.entity.response

data class Menu(
    val icon_url: String = "",
    val id: Int = 0,
    val name: String = ""
)
