package com.cybenia.config

/**
 * Configuration of one database: the table configurations, by model class.
 */
class DatabaseConfig(private val tableConfigs: Map<Class<*>, g<*>>) {

    @Suppress("UNCHECKED_CAST")
    fun <T> a(table: Class<T>): g<T>? = tableConfigs[table] as g<T>?
}
