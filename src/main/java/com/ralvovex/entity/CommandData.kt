/*
 * Mutable record that pairs a book id and chapter id with a book name and URL.
 */
package com.ralvovex.entity

data class CommandData(
        var bookid: Int,
        var chapterid: Int,
        var bookname: String,
        var url: String
)
