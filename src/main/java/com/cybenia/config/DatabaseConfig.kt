package com.cybenia.config

/**
 * Configuration of one database: the table configurations, by model class.
 */
class DatabaseConfig(private val tableConfigs: Map<Class<*>, TableConfig<*>>) {

    @Suppress("UNCHECKED_CAST")
    fun <T> getTableConfigForTable(table: Class<T>): TableConfig<T>? = tableConfigs[table] as TableConfig<T>?
}
