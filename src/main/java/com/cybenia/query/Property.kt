package com.cybenia.query

/**
 * A column of a table.
 */
class Property<T>(private val name: String) {

    /**
     * @return the condition column = value.
     */
    fun eq(value: T): Operator = Operator(name, value.toString())
}
