/*
 * Maps ReadingHistoryModel to a table of novel, chapter and nullable charIndex text. SQLite
 * assigns id on insert, and id selects the row for update and delete; NOVEL_ID_COLUMN builds
 * lookups by novel.
 */
package com.drarilor.db.tables

import com.cybenia.adapter.ModelAdapter
import com.cybenia.config.DatabaseDefinition
import com.cybenia.database.DatabaseStatement
import com.cybenia.database.DatabaseWrapper
import com.cybenia.database.FlowCursor
import com.cybenia.query.Property

class ReadingHistoryModelAdapter(databaseDefinition: DatabaseDefinition) : ModelAdapter<ReadingHistoryModel>(databaseDefinition) {

    companion object {
        /**
         * eq turns the Int into its decimal string, so eq(42) binds "42" against novelId. SQLite
         * still compares it as a number, because the INTEGER column's affinity is applied to the
         * bound text.
         */
        val NOVEL_ID_COLUMN = Property<Int>("novelId")
    }

    override val tableName = "ReadingHistoryModel"

    override val createQuery = "CREATE TABLE IF NOT EXISTS `ReadingHistoryModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`novelId` INTEGER, `chapterId` INTEGER, `charIndex` TEXT)"

    override fun getModelClass() = ReadingHistoryModel::class.java

    override fun getInsertQuery() =
        "INSERT INTO `ReadingHistoryModel`(`novelId`, `chapterId`, `charIndex`) VALUES (?, ?, ?)"

    override fun getUpdateQuery() =
        "UPDATE `ReadingHistoryModel` SET `novelId`=?, `chapterId`=?, `charIndex`=? WHERE `id`=?"

    override fun getDeleteQuery() = "DELETE FROM `ReadingHistoryModel` WHERE `id`=?"

    override fun bindInsert(statement: DatabaseStatement, model: ReadingHistoryModel) {
        statement.bindLong(1, model.novelId.toLong())
        statement.bindLong(2, model.chapterId.toLong())
        statement.bindStringOrNull(3, model.charIndex)
    }

    override fun bindUpdate(statement: DatabaseStatement, model: ReadingHistoryModel) {
        // Binds indices 1 to 3 through bindInsert, which holds only while the SET columns keep the
        // insert's column order; id then fills the WHERE at index 4.
        bindInsert(statement, model)
        statement.bindLong(4, model.id)
    }

    override fun bindDelete(statement: DatabaseStatement, model: ReadingHistoryModel) {
        statement.bindLong(1, model.id)
    }

    override fun loadFromCursor(cursor: FlowCursor, databaseWrapper: DatabaseWrapper): ReadingHistoryModel {
        val model = ReadingHistoryModel()
        model.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
        model.novelId = cursor.getInt(cursor.getColumnIndexOrThrow("novelId"))
        model.chapterId = cursor.getInt(cursor.getColumnIndexOrThrow("chapterId"))
        val charIndex = cursor.getColumnIndexOrThrow("charIndex")
        // A SQL NULL is detected with isNull and kept as null, so a position that was never stored
        // stays null after loading.
        model.charIndex = if (cursor.isNull(charIndex)) null else cursor.getString(charIndex)
        return model
    }

    override fun onInsertId(model: ReadingHistoryModel, id: Number) {
        model.id = id.toLong()
    }
}
