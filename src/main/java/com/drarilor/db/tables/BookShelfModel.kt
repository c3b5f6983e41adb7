package com.drarilor.db.tables

import com.cybenia.structure.Model

/**
 * A novel kept on the local shelf.
 */
class BookShelfModel : Model {
    var id: Long = 0
    var novelId: Int = 0
}
