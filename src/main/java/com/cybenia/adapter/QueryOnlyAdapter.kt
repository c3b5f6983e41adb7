package com.cybenia.adapter

/**
 * Description: A simple adapter that only retrieves queries.
 */

abstract class QueryOnlyAdapter<T> protected constructor()
    : BaseQueryAdapter<T>(null)
