/*
 * Generic envelope that carries a payload of type T in list, with count and paging fields; as a
 * plain class, it compares by identity.
 */
package com.ralvovex.entity

class DataWrapper<T> constructor(
        val count: Int,
        var endtime: String = "",
        val url: String,
        val Token: String,
        var notice: String,
        val page: Int,
        val page_size: Int,
        var list: T
)
