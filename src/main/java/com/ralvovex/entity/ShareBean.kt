/*
 * Pairs an integer resource id with a name and an integer type.
 */
package com.ralvovex.entity

data class ShareBean(
    var resId:Int,
    var name:String,
    var type:Int
)
