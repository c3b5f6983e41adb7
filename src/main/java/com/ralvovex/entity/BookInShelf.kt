/*
 * Mutable shelf-entry record; every field has a default, so it can be built with no arguments.
 */
package com.ralvovex.entity

data class BookInShelf(
    var book_id: Int = 0,
    var book_name: String = "",
    var cover: String = "",
    var id: Int = 0,
    var is_update: Int = 0,
    var title: String = "",
    var isSelect: Int = 0,//是否选中
    var typebook: Int = 0
)
