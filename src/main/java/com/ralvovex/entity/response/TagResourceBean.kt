/*
 * Holds a titled list of TagResource items; every field has a default value.
 */
package com.ralvovex.entity.response

data class TagResourceBean(
    val id: Int = 0,
    val resource: List<TagResource> = listOf(),
    val title: String = "",
    val type: Int = 0,
    val tag_type: Int = 0
)
