/*
 * Holds a single integer status value in a data class.
 */
package com.ralvovex.entity

data class ResultStatus(
    val status:Int
)
