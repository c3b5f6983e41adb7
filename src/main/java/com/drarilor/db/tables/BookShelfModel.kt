package com.drarilor.db.tables

import com.cybenia.structure.a_2

/**
 * A novel kept on the local shelf.
 */
class BookShelfModel : a_2 {
    var id: Long = 0
    var novelId: Int = 0
}
