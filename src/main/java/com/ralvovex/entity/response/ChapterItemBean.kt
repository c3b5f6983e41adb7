/*
 * Pairs a chapter id with its name, both held as mutable strings.
 */
package com.ralvovex.entity.response

data class ChapterItemBean(
        var chapterId: String, var chapterName: String) {
}
