/*
 * Read-only record that groups a named list of Book entries with action and style codes and an end
 * time.
 */
package com.ralvovex.entity

data class Books(
    val action_type: Int,
    val action_typeid: Int,
    val action_value: String,
    val id: Int,
    val list: List<Book>,
    val name: String,
    val style_type: Int,
    val endtime: String
)
