/*
 * Immutable author record with id, name, image string and an untyped creation value.
 */
package com.ralvovex.entity

data class Authors(
    val created_at: Any,
    val id: Int,
    val image: String,
    val name: String
)
