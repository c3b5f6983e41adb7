/*
 * Runs the raw query through the wrapper and turns each cursor row, in cursor order, into a model
 * using the adapter FlowManager holds for modelClass; use closes the cursor even if mapping
 * throws, and an empty result gives an empty list.
 */
package com.cybenia.adapter.queriable

import com.cybenia.config.FlowManager
import com.cybenia.database.DatabaseWrapper

/**
 * Loads every row of a query as models.
 */
open class ListModelLoader<T>(private val modelClass: Class<T>) {

    open fun load(databaseWrapper: DatabaseWrapper, query: String, selectionArgs: Array<String>?): MutableList<T> {
        val adapter = FlowManager.getModelAdapter(modelClass)
        val models = mutableListOf<T>()
        databaseWrapper.rawQuery(query, selectionArgs).use { cursor ->
            while (cursor.moveToNext()) {
                models.add(adapter.loadFromCursor(cursor, databaseWrapper))
            }
        }
        return models
    }
}
