/*
 * Holds a novel saved to the shelf and orders shelf entries by their time field.
 */
package com.ralvovex.entity.response

class BookShelfBean(
    var novel_cover: String = "",
    var novel_id: Int = 0,
    var novel_name: String = "",
    var chapter_id:Int = 0,//最后一次阅读章节
    var isSelect: Int = 0,
    var time: Long = 0
) : Comparable<BookShelfBean> {

    /**
     * Sorts by time alone in ascending order, so entries with equal times compare as 0.
     */
    override fun compareTo(other: BookShelfBean): Int {
        return if (this.time < other.time) -1
        else if (this.time == other.time) 0
        else 1
    }
}
