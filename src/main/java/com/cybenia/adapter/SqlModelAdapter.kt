package com.cybenia.adapter

import com.cybenia.database.DatabaseWrapper

/**
 * Description: An adapter that builds its own query for the model.
 */

abstract class SqlModelAdapter<T> protected constructor()
    : BaseQueryAdapter<T>(null) {

    /**
     * Returns the SQL this adapter runs, built against the given database.
     */
    abstract fun buildQuery(database: DatabaseWrapper): String
    /**
     * @return the table name for this model.
     */
    abstract fun getTableName(): String
}
