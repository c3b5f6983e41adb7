/*
 * Single-method callback that hands back a nullable name and a nullable T value.
 */
package com.ralvovex.entity.response

interface Callback<T> {
    fun callback(name: String?, value: T?)
}
