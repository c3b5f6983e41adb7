package com.cybenia.query

/**
 * Entry point of the query builder.
 */
object SQLite {

    /**
     * @return a SELECT of every column.
     */
    fun select(): Select = Select()
}
