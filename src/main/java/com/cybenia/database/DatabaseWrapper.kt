/*
 * Wraps an open SQLiteDatabase so that statements and cursors come back as this package's
 * wrappers; the savers and loaders close them after use.
 */
package com.cybenia.database

import android.database.sqlite.SQLiteDatabase

/**
 * An open database.
 */
class DatabaseWrapper(private val database: SQLiteDatabase) {

    fun compileStatement(sql: String): DatabaseStatement = DatabaseStatement(database.compileStatement(sql))

    fun rawQuery(sql: String, selectionArgs: Array<String>?): FlowCursor = FlowCursor(database.rawQuery(sql, selectionArgs))
}
