/*
 * Keeps one model adapter per model class and opens the SQLite file lazily, caching the wrapper
 * until close. FlowManager maps each class from getModelClasses to this definition, then asks it
 * for adapters and the writable database; close releases the helper, so the next
 * getWritableDatabase opens the file again.
 */
package com.cybenia.config

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.cybenia.adapter.ModelAdapter
import com.cybenia.database.DatabaseWrapper

/**
 * One database: its tables' adapters and, once first used, its open SQLite file.
 */
abstract class DatabaseDefinition {

    /**
     * A LinkedHashMap keyed by getModelClass: a second adapter for the same class replaces the
     * first but keeps its place, and onCreate creates the tables in this order.
     */
    private val modelAdapters = LinkedHashMap<Class<*>, ModelAdapter<*>>()

    private var openHelper: SQLiteOpenHelper? = null

    private var database: DatabaseWrapper? = null

    /**
     * @return the class that declares this database.
     */
    abstract fun getAssociatedDatabaseClassFile(): Class<*>

    abstract val databaseName: String

    abstract val databaseVersion: Int

    protected fun addModelAdapter(adapter: ModelAdapter<*>) {
        modelAdapters[adapter.getModelClass()] = adapter
    }

    fun getModelClasses(): Set<Class<*>> = modelAdapters.keys

    @Suppress("UNCHECKED_CAST")
    fun <T> getModelAdapterForTable(table: Class<T>): ModelAdapter<T>? = modelAdapters[table] as ModelAdapter<T>?

    /**
     * Opens the file on first use; a new file gets every table.
     */
    fun getWritableDatabase(): DatabaseWrapper {
        var wrapper = database
        if (wrapper == null) {
            val helper = object : SQLiteOpenHelper(FlowManager.getContext(), "$databaseName.db", null, databaseVersion) {
                override fun onCreate(db: SQLiteDatabase) {
                    for (adapter in modelAdapters.values) {
                        db.execSQL(adapter.createQuery)
                    }
                }

                override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
                }
            }
            // writableDatabase creates the file and runs onCreate when the file is new, and the
            // helper needs FlowManager's context, so FlowManager.init must run first.
            wrapper = DatabaseWrapper(helper.writableDatabase)
            openHelper = helper
            database = wrapper
        }
        return wrapper
    }

    fun close() {
        openHelper?.close()
        openHelper = null
        database = null
    }
}
