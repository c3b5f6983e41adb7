/*
 * Carries one read-only status flag; as a plain class, it compares by reference.
 */
package com.ralvovex.entity

class InShelf constructor(
        val status: Boolean
)
