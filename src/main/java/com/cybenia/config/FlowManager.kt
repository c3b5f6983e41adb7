package com.cybenia.config

import android.content.Context
import com.cybenia.adapter.ModelAdapter
import com.cybenia.database.DatabaseWrapper
import com.drarilor.db.AppDatabase_Database

/**
 * Holds the databases of the app and finds the one that keeps a table.
 */
object FlowManager {

    private val config = FlowConfig()

    private var context: Context? = null

    private val databaseForTable = HashMap<Class<*>, DatabaseDefinition>()

    /**
     * Builds the databases afresh; any database of an earlier call is closed first.
     */
    fun init(context: Context) {
        databaseForTable.values.toSet().forEach { it.close() }
        databaseForTable.clear()
        this.context = context.applicationContext
        val database = AppDatabase_Database()
        for (table in database.getModelClasses()) {
            databaseForTable[table] = database
        }
    }

    fun getContext(): Context {
        return context ?: throw IllegalStateException("FlowManager.init(context) has not been called")
    }

    /**
     * @return the configuration of the databases.
     */
    fun getConfig(): FlowConfig = config

    /**
     * @return the writable database that holds the table.
     */
    fun getWritableDatabaseForTable(table: Class<*>): DatabaseWrapper = getDatabaseForTable(table).getWritableDatabase()

    fun <T> getModelAdapter(table: Class<T>): ModelAdapter<T> =
        getDatabaseForTable(table).getModelAdapterForTable(table)!!

    private fun getDatabaseForTable(table: Class<*>): DatabaseDefinition {
        return databaseForTable[table]
            ?: throw IllegalStateException("No database holds ${table.name}: was FlowManager.init(context) called?")
    }
}
