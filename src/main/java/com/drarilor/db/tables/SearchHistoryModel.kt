package com.drarilor.db.tables

import com.cybenia.structure.Model

/**
 * A search key, one row per key.
 */
class SearchHistoryModel : Model {
    var id: Long = 0
    var name: String = ""
}
