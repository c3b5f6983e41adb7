package com.cybenia.config

/**
 * Base class of a database declaration such as AppDatabase.
 */
abstract class DBFlowDatabase : DatabaseDefinition()
