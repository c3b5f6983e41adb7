package com.cybenia.adapter.saveable

import com.cybenia.adapter.ModelAdapter
import com.cybenia.database.DatabaseWrapper

/**
 * Writes models through the statements of its adapter; every statement is closed after use.
 */
open class ModelSaver<T> {

    private lateinit var modelAdapter: ModelAdapter<T>

    fun setModelAdapter(adapter: ModelAdapter<T>) {
        modelAdapter = adapter
    }

    /**
     * Inserts the model and hands its new id to the adapter.
     */
    open fun insert(model: T, databaseWrapper: DatabaseWrapper): Boolean {
        val statement = modelAdapter.compileInsert(databaseWrapper)
        try {
            modelAdapter.bindInsert(statement, model)
            val id = statement.executeInsert()
            if (id > 0) modelAdapter.onInsertId(model, id)
            return id > 0
        } finally {
            statement.close()
        }
    }

    /**
     * Updates the model's row.
     */
    open fun update(model: T, databaseWrapper: DatabaseWrapper): Boolean {
        val statement = modelAdapter.compileUpdate(databaseWrapper)
        try {
            modelAdapter.bindUpdate(statement, model)
            return statement.executeUpdateDelete() > 0
        } finally {
            statement.close()
        }
    }

    /**
     * Updates the model's row, or inserts it when there is none.
     */
    open fun save(model: T, databaseWrapper: DatabaseWrapper): Boolean {
        modelAdapter.beforeSave(model, databaseWrapper)
        val saved = update(model, databaseWrapper) || insert(model, databaseWrapper)
        modelAdapter.afterSave(model, databaseWrapper)
        return saved
    }

    open fun delete(model: T, databaseWrapper: DatabaseWrapper): Boolean {
        val statement = modelAdapter.compileDelete(databaseWrapper)
        try {
            modelAdapter.bindDelete(statement, model)
            return statement.executeUpdateDelete() > 0
        } finally {
            statement.close()
        }
    }
}
