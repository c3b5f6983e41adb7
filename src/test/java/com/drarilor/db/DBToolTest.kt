/*
 * Robolectric tests of the shared DBTool.instance on the app's database: the search-key history,
 * saved reading positions and the clean-up of shelf rows.
 */
package com.drarilor.db

import com.cybenia.config.FlowManager
import com.cybenia.query.SQLite
import com.cybenia.structure.Model
import com.drarilor.db.tables.BookShelfModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * DBTool on the database the Application opens.
 */
@RunWith(RobolectricTestRunner::class)
class DBToolTest {

    @Test
    fun searchKeysAreKeptOnceNewestFirstAtMostTenAndCleared() {
        val db = DBTool.instance
        for (i in 1..11) db.addKey("key $i")
        // A repeated key is not stored again or moved up, so "key 1" stays the oldest; with "it's"
        // there are twelve keys, and the newest ten end at "key 3".
        db.addKey("key 1")
        db.addKey("it's")
        assertEquals(
            listOf("it's", "key 11", "key 10", "key 9", "key 8", "key 7", "key 6", "key 5", "key 4", "key 3"),
            db.getKeys()
        )
        db.deleteAllKeys()
        assertEquals(emptyList<String>(), db.getKeys())
    }

    @Test
    fun readingPositionIsSavedUpdatedAndReadBack() {
        val db = DBTool.instance
        assertEquals(0, db.loadValue(7, 100))
        db.saveChapter(7, 3, 100)
        assertEquals(3, db.loadValue(7, 100))
        db.saveChapter(7, 5, 101)
        assertEquals(5, db.loadValue(7, 101))
        // The second save replaced the row for 7, so asking with the old third argument 100 now
        // gives 0.
        assertEquals(0, db.loadValue(7, 100))
        db.saveChapter(7, null, 101)
        assertEquals(0, db.loadValue(7, 101))
    }

    @Test
    fun removingInvalidEntriesKeepsTheShelfBooks() {
        for (id in listOf(3, -1, 5)) Model.Writer.save(BookShelfModel().apply { novelId = id }, null, 1, null)
        // Only the -1 row is dropped; 3 and 5 stay, in their order.
        DBTool.instance.removeInvalidEntries()
        assertEquals(listOf(3, 5), SQLite.select().from(BookShelfModel::class).queryList(FlowManager.getWritableDatabaseForTable(BookShelfModel::class.java)).map { it.novelId })
    }
}
