package com.drarilor.db.tables

import com.cybenia.structure.a_2

/**
 * The reading position in a novel: chapter and page index.
 */
class ReadingHistoryModel : a_2 {
    var id: Long = 0
    var novelId: Int = 0
    var chapterId: Int = 0
    var charIndex: String? = null
}
