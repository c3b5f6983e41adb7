/*
 * Left-side dialog that loads a novel's chapters from the server page by page and reports the
 * tapped chapter to a listener. onCreate inflates the layout, and setupViews wires up the adapter,
 * the sort toggle and load-more, each of which ends by calling loadChapters. page and ascending
 * are shared state. The sort toggle resets page to 1, load-more increments it, and a failed
 * request steps it back. Page 1 replaces the adapter's data and later pages are appended.
 */
package com.drarilor.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.NovelChapter
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.ToastUtils
import com.drarilor.R
import com.drarilor.adapter.ChapterAdapter
import kotlinx.android.synthetic.main.dialog_chapterlist_layout.*

class ChapterListDialog(mContext: Context, private val novelId: Int,
) :
    BaseDialog(mContext, Gravity.LEFT, R.style.leftInAnim, true, 0.8, 1) {

    private val hostContext = mContext
    private var adapter: ChapterAdapter? = null
    private var contentView: View? = null
    var page = 1          // 当前页码
    val pageSize = 30 // 每页显示的章节数
    var ascending = true  // 排序方式：true 正序，false 逆序
    //1.通过实现外部点击事件的参数传递
    private var listener: OnChapterSelectedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView = LayoutInflater.from(hostContext).inflate(R.layout.dialog_chapterlist_layout, null)
        // The content view has to be set before setupViews, because the synthetic views such as
        // rv_chapterlist are looked up in it.
        setContentView(contentView!!)
        setupViews()
    }

    private fun setupViews() {
        rv_chapterlist.layoutManager = LinearLayoutManager(hostContext)
        adapter = ChapterAdapter(R.layout.item_chapter, ArrayList())

        rv_chapterlist.adapter = adapter
        loadChapters() // 初始加载章节列表


        //这个是移动到点击该章节
        adapter?.setOnItemClickListener { _, _, position ->
            listener?.onChapterSelected(position, (adapter?.getItem(position) as NovelChapter?)?.id)
            // The dialog closes as soon as a chapter is picked; the listener gets the list
            // position and the chapter id, which is null if the item is missing.
            dismiss()
        }

        iv_sort.setOnClickListener {
            // 切换排序方式
            ascending = !ascending
            iv_sort.setImageResource(if (ascending) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
            // The order changed, so the list restarts from the first page and is replaced, not
            // appended.
            page = 1 // 重置页码
            // An earlier loadMoreEnd may have stopped loading more, so it is switched back on for
            // the new order.
            adapter?.setEnableLoadMore(true)
            loadChapters() // 重新加载章节列表
        }


        //这个是设置自动加载更多内容
        adapter?.setOnLoadMoreListener({
            // The page is advanced before the request; if the request fails, stepBackFailedPage
            // undoes this.
            page++
            loadChapters()
        }, rv_chapterlist)

    }

    interface OnChapterSelectedListener {
        fun onChapterSelected(position: Int, id: Int?)
    }

    private fun loadChapters() {
        runRxLambda(
            RetrofitApi.instance.apiService.getChapters(
                novelId,
                page,
                pageSize, // 每页显示的章节数
                if (ascending) "asc" else "desc"
            ), {
                if (it.code == 200) {
                    // The header shows the server's total chapter count.
                    tv_chapter_num.text = "当前 共${it.data?.count}章"

                    // A missing data or list counts as zero chapters, which then ends load-more.
                    val size = it.data?.list?.size ?: 0

                    if (page == 1) {
                        adapter?.setNewData(it.data!!.list)
                    } else
                        adapter?.addData(adapter!!.data.size, it.data!!.list)

                    // A short page marks the end, e.g. 12 chapters when pageSize is 30. This runs
                    // after setNewData, which would enable loading more again.
                    if (size < pageSize) {
                        adapter?.loadMoreEnd()
                    } else
                        adapter?.loadMoreComplete()

                } else {
                    // A non-200 response shows the server message and is handled like a network
                    // error.
                    ToastUtils.showToast(hostContext, it.message)
                    stepBackFailedPage()
                }
            }, {
                ToastUtils.showToast(hostContext, it?.message)
                stepBackFailedPage()
            }
        )
    }

    /** A failed load-more steps the page back, so the next one asks for it again. */
    private fun stepBackFailedPage() {
        // On page 1 nothing is stepped back and load-more is left as it is.
        if (page > 1) {
            page--
            adapter?.loadMoreComplete()
        }
    }

    // Only one listener is kept, so a later call replaces the earlier one.
    fun setOnChapterSelectedListener(listener: OnChapterSelectedListener) {
        this.listener = listener
    }

}
