/*
 * Names one chapter by id and name, with a sort value.
 */
package com.ralvovex.entity.response

data class LatestChapters(val chapter_id: Int = 0,
                          val chapter_name: String = "",
                          val sort: Int = 0
)
