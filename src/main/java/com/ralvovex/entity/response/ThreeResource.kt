/*
 * Holds a novel's cover, id and name, defaulting to empty or zero.
 */
package com.ralvovex.entity.response

data class ThreeResource(
    val novel_cover: String = "",
    val novel_id: Int = 0,
    val novel_name: String = ""
)
