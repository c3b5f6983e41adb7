/*
 * Maps BookShelfModel to its table: inserts leave id to SQLite's AUTOINCREMENT, updates and
 * deletes find the row by id, and rows are read back by column name.
 */
package com.drarilor.db.tables

import com.cybenia.adapter.ModelAdapter
import com.cybenia.config.DatabaseDefinition
import com.cybenia.database.DatabaseStatement
import com.cybenia.database.DatabaseWrapper
import com.cybenia.database.FlowCursor

class BookShelfModelAdapter(databaseDefinition: DatabaseDefinition) : ModelAdapter<BookShelfModel>(databaseDefinition) {

    override val tableName = "BookShelfModel"

    override val createQuery =
        "CREATE TABLE IF NOT EXISTS `BookShelfModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `novelId` INTEGER)"

    override fun getModelClass() = BookShelfModel::class.java

    override fun getInsertQuery() = "INSERT INTO `BookShelfModel`(`novelId`) VALUES (?)"

    override fun getUpdateQuery() = "UPDATE `BookShelfModel` SET `novelId`=? WHERE `id`=?"

    override fun getDeleteQuery() = "DELETE FROM `BookShelfModel` WHERE `id`=?"

    override fun bindInsert(statement: DatabaseStatement, model: BookShelfModel) {
        statement.bindLong(1, model.novelId.toLong())
    }

    override fun bindUpdate(statement: DatabaseStatement, model: BookShelfModel) {
        statement.bindLong(1, model.novelId.toLong())
        // Indices follow the ? order of getUpdateQuery: novelId sets the value, and id selects the
        // row.
        statement.bindLong(2, model.id)
    }

    override fun bindDelete(statement: DatabaseStatement, model: BookShelfModel) {
        statement.bindLong(1, model.id)
    }

    override fun loadFromCursor(cursor: FlowCursor, databaseWrapper: DatabaseWrapper): BookShelfModel {
        val model = BookShelfModel()
        // getColumnIndexOrThrow throws if the query lacks a column; the SELECT * of From returns
        // both.
        model.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
        model.novelId = cursor.getInt(cursor.getColumnIndexOrThrow("novelId"))
        return model
    }

    /**
     * ModelSaver.insert calls this only for a rowid above 0. For example, a new model with id 0
     * matches no row on update, is inserted as rowid 5 and gets id 5, so its next save updates row
     * 5.
     */
    override fun onInsertId(model: BookShelfModel, id: Number) {
        model.id = id.toLong()
    }
}
