package com.ralvovex.entity

/**
 * Timestamps are typed Any, so check their runtime type before reading them.
 */
data class Navigation(
    val action: String, //路由跳转
    val created_at: Any, //time created 创建时间
    val cy2c: String,  //链接类别 0常用 1广告
    val id: Int, //id
    val img: String,  //配图地址
    val state: Int, //状态
    val title: String,  //链接标题
    val type: Int,  //链接类型 1 频道 2跳转链接
    val updated_at: Any  //time updated 更新时间
)
