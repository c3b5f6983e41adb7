package com.ralvovex.entity

/**
 * Every field has a default, so an instance needs no arguments.
 */
data class TypeTagBean(
    val id: Int = 0,//标签id
    val channelname: String = "",//标签名
    val topid: Int = 0//父级id
)
