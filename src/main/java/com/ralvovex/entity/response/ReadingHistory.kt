package com.ralvovex.entity.response

/**
 * Only isSelected is mutable and defaults to false; all other fields are required.
 */
data class ReadingHistory(
    val audio: String, // 音频地址
    val audio_duration: Int, // 音频时长
    val book_id: Int, // 关联的书籍ID
    val book_name: String, // 书籍名称
    val click_count: Int, // 点击次数
    val cover: String, // 封面
    val id: Int, // 阅读历史ID
    val time: String, // 阅读时间
    val title: String, // 标题
    val typebook: Int, // 书籍类型
    var isSelected: Boolean = false // 选中状态（默认false）
)
