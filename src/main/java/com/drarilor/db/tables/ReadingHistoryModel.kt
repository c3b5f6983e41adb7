package com.drarilor.db.tables

import com.cybenia.structure.Model

/**
 * The reading position in a novel: chapter and page index.
 */
class ReadingHistoryModel : Model {
    var id: Long = 0
    var novelId: Int = 0
    var chapterId: Int = 0
    var charIndex: String? = null
}
