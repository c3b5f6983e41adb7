package com.ralvovex.entity.response

/**
 * 搜索联想数据实体
 */
data class SearchAssoBean(
    var novel_name: String
)
