package com.cybenia.query

/**
 * Entry point of the query builder.
 */
object o {

    /**
     * @return a SELECT of every column.
     */
    fun a(): Select = Select()
}
