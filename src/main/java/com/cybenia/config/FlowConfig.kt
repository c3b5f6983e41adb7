package com.cybenia.config

/**
 * Configuration of the databases, by database class; a database without one uses the defaults.
 */
class FlowConfig(private val databaseConfigs: Map<Class<*>, DatabaseConfig> = emptyMap()) {

    fun getConfigForDatabase(databaseClass: Class<*>): DatabaseConfig? = databaseConfigs[databaseClass]
}
