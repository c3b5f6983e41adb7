/*
 * Wraps queries for search history keys, bookshelf cleanup and per-novel reading positions behind
 * one lazily created instance. Every method queries the writable database for its model's table,
 * then saves, updates or deletes rows one at a time through Model.Writer. Search keys are inserted
 * only when no row has the same name. saveChapter inserts a novel's reading row only when none is
 * found and otherwise overwrites the found one, which loadValue then reads back.
 */
package com.drarilor.db

import com.cybenia.config.FlowManager
import com.cybenia.query.SQLite
import com.cybenia.structure.Model
import com.drarilor.db.tables.BookShelfModel
import com.drarilor.db.tables.ReadingHistoryModel
import com.drarilor.db.tables.ReadingHistoryModelAdapter
import com.drarilor.db.tables.SearchHistoryModel
import com.drarilor.db.tables.SearchHistoryModelAdapter

class DBTool private constructor() {

    companion object {
        /**
         * The instance is built once, on first access, and other threads block until it exists.
         */
        val instance: DBTool by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DBTool() }
    }

    //增加一个key
    fun addKey(key: String) {
        val query = SearchHistoryModel::class
        // querySingle gives null when no row has this name, so adding an existing key changes
        // nothing.
        var modelBySelect = SQLite.select().from(query).where(SearchHistoryModelAdapter.NAME_COLUMN.eq(key)).querySingle(FlowManager.getWritableDatabaseForTable(query.java))
        if (modelBySelect == null) {
            val model = SearchHistoryModel()
            model.name = key
            Model.Writer.save(model, null, 1, null)
        }
    }


    //删除所有的key
    fun deleteAllKeys() {
        val query = SearchHistoryModel::class
        val queryModels = SQLite.select().from(query).queryList(FlowManager.getWritableDatabaseForTable(query.java))
        for (queryModel in queryModels) {
            // An empty table deletes nothing; otherwise each row is deleted separately.
            Model.Writer.delete(queryModel, null, 1, null)
        }
    }

    //获取所有的key,返回集合
    fun getKeys(): MutableList<String> {
        val queryModels = SQLite.select().from(SearchHistoryModel::class).queryList(FlowManager.getWritableDatabaseForTable(SearchHistoryModel::class.java))
        val keys: MutableList<String> = mutableListOf()
        //从前往后，从新到旧,取出10个
        queryModels.reverse()
        if (queryModels.size > 0) {
            for (i in 0 until queryModels.size) {
                if (i < 10) keys.add(queryModels[i].name) else break
            }
        }
        return keys
    }


    fun removeInvalidEntries() {
        val books = SQLite.select().from(BookShelfModel::class).queryList(FlowManager.getWritableDatabaseForTable(BookShelfModel::class.java))
        for (book in books) {
            // Only bookshelf rows whose novelId is -1 are removed.
            if (book.novelId == -1) {
                Model.Writer.delete(book, null, 1, null) // 删除记录
            }
        }
    }


    fun saveChapter(novelId: Int, charIndex: Int?, chapterId: Int) {
        val query = ReadingHistoryModel::class
        var modelBySelect = SQLite.select().from(query).where(ReadingHistoryModelAdapter.NOVEL_ID_COLUMN.eq(novelId)).querySingle(FlowManager.getWritableDatabaseForTable(query.java))
        if (modelBySelect == null) {
            val history = ReadingHistoryModel()
            history.novelId = novelId
            history.chapterId = chapterId
            // The position is stored as text, and a null charIndex stays null.
            history.charIndex = charIndex?.toString()
            Model.Writer.save(history, null, 1, null)
        } else {
            modelBySelect.charIndex = charIndex?.toString()
            modelBySelect.chapterId = chapterId
            Model.Writer.update(modelBySelect, null, 1, null)
        }
    }


    /**
     * Returns 0 when the novel has no row for this chapter or its charIndex is null.
     */
    fun loadValue(novelId: Int, chapterId: Int): Int {
        val query = ReadingHistoryModel::class
        val modelBySelect = SQLite.select().from(query).where(ReadingHistoryModelAdapter.NOVEL_ID_COLUMN.eq(novelId)).querySingle(FlowManager.getWritableDatabaseForTable(query.java))
        var index = 0
        if (modelBySelect != null && modelBySelect.chapterId == chapterId) {
            // toInt throws NumberFormatException if the stored text is not an integer.
            if (modelBySelect.charIndex != null) index = modelBySelect.charIndex!!.toInt()
        }
        return index
    }


}
