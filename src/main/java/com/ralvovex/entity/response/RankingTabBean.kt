/*
 * Pairs a ranking tab's numeric type with its name, both defaulted.
 */
package com.ralvovex.entity.response

data class RankingTabBean(
    val type: Int = 0,
    val name: String = ""
)
