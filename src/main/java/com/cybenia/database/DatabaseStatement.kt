package com.cybenia.database

import android.database.sqlite.SQLiteStatement

/**
 * A compiled statement; its arguments are bound by 1-based index.
 */
class DatabaseStatement(private val statement: SQLiteStatement) {

    fun bindString(index: Int, value: String) = statement.bindString(index, value)

    fun bindStringOrNull(index: Int, value: String?) {
        if (value != null) statement.bindString(index, value) else statement.bindNull(index)
    }

    fun bindLong(index: Int, value: Long) = statement.bindLong(index, value)

    /**
     * @return the rowid of the new row, or -1.
     */
    fun executeInsert(): Long = statement.executeInsert()

    /**
     * @return the number of rows changed.
     */
    fun executeUpdateDelete(): Long = statement.executeUpdateDelete().toLong()

    fun close() = statement.close()
}
