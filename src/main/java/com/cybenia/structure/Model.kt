package com.cybenia.structure

import com.cybenia.config.FlowManager
import com.cybenia.database.DatabaseWrapper

/**
 * A model kept in a table. [Writer] writes it; bit 1 of mask, or a null database, means the database
 * that holds its table.
 */
interface Model {

    object Writer {

        /**
         * Saves the model: updates its row, or inserts it when there is none.
         */
        fun save(model: Model, databaseWrapper: DatabaseWrapper?, mask: Int, marker: Any?): Boolean =
            FlowManager.getModelAdapter(model.javaClass).save(model, database(model, databaseWrapper, mask))

        /**
         * Deletes the model's row.
         */
        fun delete(model: Model, databaseWrapper: DatabaseWrapper?, mask: Int, marker: Any?): Boolean =
            FlowManager.getModelAdapter(model.javaClass).getModelSaver().delete(model, database(model, databaseWrapper, mask))

        /**
         * Updates the model's row.
         */
        fun update(model: Model, databaseWrapper: DatabaseWrapper?, mask: Int, marker: Any?): Boolean =
            FlowManager.getModelAdapter(model.javaClass).update(model, database(model, databaseWrapper, mask))

        private fun database(model: Model, databaseWrapper: DatabaseWrapper?, mask: Int): DatabaseWrapper =
            if (databaseWrapper == null || mask and 1 != 0) FlowManager.getWritableDatabaseForTable(model.javaClass) else databaseWrapper
    }
}
