package com.drarilor.db.tables

import com.cybenia.structure.a_2

/**
 * A search key, one row per key.
 */
class SearchHistoryModel : a_2 {
    var id: Long = 0
    var name: String = ""
}
