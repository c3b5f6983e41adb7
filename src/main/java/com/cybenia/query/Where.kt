/*
 * Appends WHERE, the operator's condition and LIMIT 1 to From's SELECT, binds the operator's value
 * as the only argument, and loads through the adapter's single queriable.
 */
package com.cybenia.query

import com.cybenia.config.FlowManager
import com.cybenia.database.DatabaseWrapper

class Where<T>(private val from: From<T>, private val operator: Operator) {

    /**
     * @return the first row that matches, or null.
     */
    fun querySingle(databaseWrapper: DatabaseWrapper): T? =
        FlowManager.getModelAdapter(from.table).getSingleQueriable()
            .load(databaseWrapper, from.query + " WHERE " + operator.query + " LIMIT 1", arrayOf(operator.value))
}
