/*
 * Bundles a novel's detail response: its info, chapter data, latest chapters, category
 * recommendations and reading flags, each with a default value.
 */
package com.ralvovex.entity.response

data class BookDetailBean(
    var is_add: Int = 0,
    val is_read: Int = 0,
    val latest_chapters: LatestChapters = LatestChapters(),
    val last_chapter_id: Int = 0,
    val last_chapter_sort: Int = 0,
    val novel_category_recommend: List<NovelCategoryRecommend> = emptyList(),
    val novel_chapter: NovelChapter = NovelChapter(),
    val novel_copy_info: String = "",
    val novel_info: NovelInfo = NovelInfo()
)
