package com.drarilor.ui.bookdetail

import android.content.Context
import android.databinding.BindingAdapter
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvovex.entity.NovelChapter
import com.ralvovex.utils.CommonUtils
import com.drarilor.R

/**
 * The detail page's chapter preview: the binding reads these fields and hands them to
 * setChapterList, which fills the chapter container (variable bookDetailHandler).
 */
class ChapterListAdapter(@JvmField val context: Context, @JvmField val chapters: List<NovelChapter>,
                         @JvmField val bookId: Int, @JvmField val chapterCount: Int) {
    companion object {
        /**
         * Fills container with up to chapterCount rows (title, lock when priced); a row opens the
         * reader at its chapter. The first binding pass comes with nulls and does nothing.
         */
        @JvmStatic
        @BindingAdapter(value = ["chapters", "context", "bookId", "chapterCount"])
        fun setChapterList(container: LinearLayout, chapters: List<NovelChapter>?, context: Context?, bookId: Int, chapterCount: Int) {
            if (chapters == null || context == null) return
            container.removeAllViews()
            for (chapter in chapters.take(chapterCount)) {
                val row = LayoutInflater.from(context).inflate(R.layout.item_chapter, container, false)
                row.findViewById<TextView>(R.id.name).text = chapter.title
                row.findViewById<ImageView>(R.id.iv_imageView).visibility = if (chapter.price > 0) View.VISIBLE else View.GONE
                row.setOnClickListener { CommonUtils.openBookReading(bookId, chapter.id) }
                container.addView(row)
            }
        }
    }
}
