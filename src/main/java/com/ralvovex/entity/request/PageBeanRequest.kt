/*
 * Paging parameters that default to page 1 and 10 rows; the class is open, so subclasses inherit
 * both fields.
 */
package com.ralvovex.entity.request

open class PageBeanRequest(
    var page: Int = 1,
    var rows: Int = 10
)
