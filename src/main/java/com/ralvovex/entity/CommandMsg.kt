/*
 * Wraps one mutable content string; as a data class, equality compares only that string.
 */
package com.ralvovex.entity

data class CommandMsg(var content: String)
