package com.cybenia.adapter.queriable

import com.cybenia.config.FlowManager
import com.cybenia.database.DatabaseWrapper

/**
 * Loads the first row of a query as a model, or null when there is none.
 */
open class SingleModelLoader<T>(private val modelClass: Class<T>) {

    open fun load(databaseWrapper: DatabaseWrapper, query: String, selectionArgs: Array<String>?): T? {
        val adapter = FlowManager.getModelAdapter(modelClass)
        databaseWrapper.rawQuery(query, selectionArgs).use { cursor ->
            return if (cursor.moveToFirst()) adapter.loadFromCursor(cursor, databaseWrapper) else null
        }
    }
}
