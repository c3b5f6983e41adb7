/*
 * Converts the Kotlin class to its Java class to start a From.
 */
package com.cybenia.query

import kotlin.reflect.KClass

class Select {

    fun <T : Any> from(table: KClass<T>): From<T> = From(table.java)
}
