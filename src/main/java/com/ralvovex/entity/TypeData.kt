/*
 * Holds one page of TypeBook entries with count, page and page_size values.
 */
package com.ralvovex.entity

data class TypeData(
    val count: Int,
    val page: Int,
    val page_size: Int,
    val list: List<TypeBook>
)
