/*
 * Chapter list entry whose fields all default to zero or empty.
 */
package com.ralvovex.entity.response

data class Chapter(

    val chapter_id: Int = 0,

    val chapter_name: String = "",

    val flag: Int = 0,

    val `is_charge`: Int = 0,

    val sort: Int = 0

)
