/*
 * Both fields default to empty, so it can be built without arguments.
 */
package com.ralvovex.entity.response

data class VipBean(
    val list: List<Good> = emptyList(),
    val footer_content: String = ""
)
