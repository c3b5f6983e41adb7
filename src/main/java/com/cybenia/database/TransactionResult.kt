package com.cybenia.database

/**
 * The result a transaction hands to its callback.
 */
open class TransactionResult
