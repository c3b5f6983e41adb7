package com.cybenia.adapter

import com.cybenia.config.DatabaseDefinition

/**
 * Description: A simple adapter that only retrieves queries.
 */

abstract class QueryOnlyAdapter<T> protected constructor(databaseDefinition: DatabaseDefinition)
    : BaseQueryAdapter<T>(databaseDefinition)
