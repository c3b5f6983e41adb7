package com.cybenia.query

import sql.quoteIfNeeded

/**
 * The condition column = value; the value is passed as a parameter.
 */
class Operator(column: String, val value: String) {

    val query: String = column.quoteIfNeeded() + "=?"
}
