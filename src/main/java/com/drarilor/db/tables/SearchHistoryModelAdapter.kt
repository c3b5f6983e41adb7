/*
 * Maps SearchHistoryModel to a table of one text name per row. SQLite assigns id on insert, and id
 * selects the row for update and delete; NAME_COLUMN builds lookups by name.
 */
package com.drarilor.db.tables

import com.cybenia.adapter.ModelAdapter
import com.cybenia.config.DatabaseDefinition
import com.cybenia.database.DatabaseStatement
import com.cybenia.database.DatabaseWrapper
import com.cybenia.database.FlowCursor
import com.cybenia.query.Property

class SearchHistoryModelAdapter(databaseDefinition: DatabaseDefinition) : ModelAdapter<SearchHistoryModel>(databaseDefinition) {

    companion object {
        /**
         * For example, NAME_COLUMN.eq("kotlin") gives an Operator with the condition on name and
         * "kotlin" as its bound value. Where.querySingle runs it with LIMIT 1 to find the first
         * row for a key.
         */
        val NAME_COLUMN = Property<String>("name")
    }

    override val tableName = "SearchHistoryModel"

    override val createQuery =
        "CREATE TABLE IF NOT EXISTS `SearchHistoryModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT)"

    override fun getModelClass() = SearchHistoryModel::class.java

    override fun getInsertQuery() = "INSERT INTO `SearchHistoryModel`(`name`) VALUES (?)"

    override fun getUpdateQuery() = "UPDATE `SearchHistoryModel` SET `name`=? WHERE `id`=?"

    override fun getDeleteQuery() = "DELETE FROM `SearchHistoryModel` WHERE `id`=?"

    override fun bindInsert(statement: DatabaseStatement, model: SearchHistoryModel) {
        // name is a non-null String, so bindString is used; the column itself has no NOT NULL
        // constraint.
        statement.bindString(1, model.name)
    }

    override fun bindUpdate(statement: DatabaseStatement, model: SearchHistoryModel) {
        statement.bindString(1, model.name)
        statement.bindLong(2, model.id)
    }

    override fun bindDelete(statement: DatabaseStatement, model: SearchHistoryModel) {
        statement.bindLong(1, model.id)
    }

    override fun loadFromCursor(cursor: FlowCursor, databaseWrapper: DatabaseWrapper): SearchHistoryModel {
        val model = SearchHistoryModel()
        model.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
        model.name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
        return model
    }

    override fun onInsertId(model: SearchHistoryModel, id: Number) {
        model.id = id.toLong()
    }
}
