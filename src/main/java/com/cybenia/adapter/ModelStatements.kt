package com.cybenia.adapter

import com.cybenia.database.DatabaseStatement

/**
 * Description: Classes that implement this are able to give insert, update, and delete functionality
 * via a [ModelAdapter].
 */

interface ModelStatements<TModel> {

    /**
     * Returns the specified table creation query.
     */
    val createQuery: String

    /**
     * Binds to an [DatabaseStatement] on insert.
     */
    fun bindInsert(statement: DatabaseStatement, model: TModel)

    /**
     * Binds to an [DatabaseStatement] on update.
     */
    fun bindUpdate(statement: DatabaseStatement, model: TModel)

    /**
     * Binds to an [DatabaseStatement] on delete.
     */
    fun bindDelete(statement: DatabaseStatement, model: TModel)
}
