/*
 * Abstract database base class built on DBFlowDatabase, with an empty companion.
 */
package com.drarilor.db

import com.cybenia.config.DBFlowDatabase

abstract class AppDatabase : DBFlowDatabase() {
    companion object
}
