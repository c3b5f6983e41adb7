/*
 * Wraps one integer gold count; as a plain class, equality is by reference.
 */
package com.ralvovex.entity

class UserGold(
    val gold: Int
)
