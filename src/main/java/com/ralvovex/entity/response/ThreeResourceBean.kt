/*
 * Same shape as TagResourceBean, except the resource list holds ThreeResource items.
 */
package com.ralvovex.entity.response

data class ThreeResourceBean(
    val id: Int = 0,
    val resource: List<ThreeResource> = listOf(),
    val title: String = "",
    val type: Int = 0,
    val tag_type: Int = 0
)
