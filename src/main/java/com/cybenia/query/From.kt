package com.cybenia.query

import com.cybenia.config.FlowManager
import com.cybenia.database.DatabaseWrapper
import sql.quoteIfNeeded

/**
 * SELECT * FROM the table of a model.
 */
class From<T>(val table: Class<T>) {

    val query: String
        get() = "SELECT * FROM " + FlowManager.getModelAdapter(table).tableName.quoteIfNeeded()

    fun where(operator: Operator): Where<T> = Where(this, operator)

    /**
     * @return every row, in table order.
     */
    fun queryList(databaseWrapper: DatabaseWrapper): MutableList<T> =
        FlowManager.getModelAdapter(table).getListQueriable().load(databaseWrapper, query, null)
}
