/*
 * Registers the three table adapters when constructed; their order is the order in which onCreate
 * creates the tables, and the helper opens AppDatabase.db at version 1.
 */
package com.drarilor.db

import com.drarilor.db.tables.BookShelfModelAdapter
import com.drarilor.db.tables.ReadingHistoryModelAdapter
import com.drarilor.db.tables.SearchHistoryModelAdapter

/**
 * The database AppDatabase declares, with its tables.
 */
class AppDatabase_Database : AppDatabase() {

    override val databaseName = "AppDatabase"

    override val databaseVersion = 1

    init {
        addModelAdapter(SearchHistoryModelAdapter(this))
        addModelAdapter(ReadingHistoryModelAdapter(this))
        addModelAdapter(BookShelfModelAdapter(this))
    }

    override fun getAssociatedDatabaseClassFile(): Class<*> = AppDatabase::class.java
}
