/*
 * Three TagResource lists (girl, man, time free) share one integer end_time.
 */
package com.ralvovex.entity.response

data class LimitFreeBean(val end_time: Int = 0,
                         val girl_free: List<TagResource> = listOf(),
                         val man_free: List<TagResource> = listOf(),
                         val time_free: List<TagResource> = listOf()
)
