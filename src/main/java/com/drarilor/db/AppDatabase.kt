package com.drarilor.db

import com.cybenia.config.b_2

abstract class AppDatabase : b_2() {
    /**
     * An empty companion gives AppDatabase.Companion as a target for extension members.
     */
    companion object
}
