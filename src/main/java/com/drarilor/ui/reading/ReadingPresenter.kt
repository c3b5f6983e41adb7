/*
 * Serves the reading screen. It loads chapter text through a signed HTTP request that returns the
 * body directly. Other calls (shelf, report, recent reading, last-page data) run as reactive
 * requests whose results come back through callbacks. It also builds two vlayout adapters, a
 * one-column list and a three-column grid, that show books and open the book detail screen on tap.
 * fetchChapter hands back its outcome as a Pair of a success flag and either the chapter list or
 * an error text. The other calls return at once and answer later.
 */
package com.drarilor.ui.reading

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.Book
import com.ralvovex.entity.BookData
import com.ralvovex.entity.ResponseData
import com.ralvovex.entity.response.ChapterCoWrapper
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.DensityUtils
import com.ralvovex.utils.GlideUtils
import com.ralvovex.utils.LogUtils
import com.ralvovex.widget.book.BookAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.lihang.ShadowLayout
import com.zalratec.http.HttpClient
import com.zalratec.http.HttpRequest
import com.drarilor.R
import com.drarilor.ui.bookdetail.BookDetailActivity
import com.drarilor.ui.good.goodbooks.BookStatusStyler
import sql.isNonEmpty

class ReadingPresenter : BasePresenter<ReadingView>() {

    /**
     * On success this returns Pair(true, list). On failure it returns Pair(false, text), where the
     * text is the bare string "401" for code 401 so the caller can single that case out, and
     * otherwise a message with the same error prefix.
     */
    fun fetchChapter(
        novelId: Int, chapterId: Int, pay: Int, confirmBuy: Int
    ): Pair<Boolean, Any?> {
        LogUtils.logDebug("用户token:***")
        val builder = HttpRequest.Builder()
        builder.url(RetrofitApi.instance.baseUrl + "chapter")
        builder.addParam("appid", "YOUR_APP_ID")
        builder.addParam("Token", AppConfig.token)
        builder.addParam("novel_id", novelId)
        builder.addParam("chapter_id", chapterId)
        builder.addParam("confirm_buy", confirmBuy)
        builder.addParam("pay", pay)
        builder.signParams()
        // The raw body is returned here directly, so this call waits for the response.
        val resp = HttpClient.execute(builder.build())

        var respData: ChapterCoWrapper? = null
        // An empty or failed response skips parsing and leaves respData null, which is a failure.
        if (resp.isNonEmpty()) {
            try {
                val gsonBuilder = GsonBuilder()
                // Lenient mode accepts JSON that strict Gson would reject, such as unquoted names.
                gsonBuilder.setLenient()
                val gson = gsonBuilder.create()
                // ChapterResponseType keeps the full generic type, so Gson fills data as a
                // ChapterCoWrapper rather than a plain map.
                val responseData =
                    gson.fromJson<ResponseData<ChapterCoWrapper>>(
                        resp, ChapterResponseType().getType()
                    )
                if (responseData.code != 200) {
                    if (responseData.code == 401) {
                        return Pair(false, "401")
                    }
                    return Pair(false, "发生了点异常：${responseData.message}")
                }
                respData = responseData.data
            } catch (e: Exception) {
                // Parse or runtime failures are logged and turned into a failure Pair with the
                // exception message instead of propagating.
                e.printStackTrace()
                LogUtils.log("小数加载异常：" + e.message)
                return Pair(false, "发生了点异常：${e.message}")
            }
        }
        // Three cases all end here as the no-data failure: an empty response, code 200 with null
        // data, and a null list.
        val chapter = respData?.list ?: return Pair(false, "发生了点异常：没有返回数据")
        return Pair(true, chapter)
    }

    /**
     * Subclassing TypeToken keeps the generic type at runtime. fetchChapter reads it through
     * getType().
     */
    internal class ChapterResponseType : TypeToken<ResponseData<ChapterCoWrapper>>()

    /**
     * Passes activity as both activity and context. The item count is the list size at this
     * moment.
     */
    fun createListAdapter(
        activity: Activity, otherBooks: List<Book>
    ): BookAdapter {
        return BookListAdapter(
            otherBooks, activity, activity, LinearLayoutHelper(), R.layout.layout_item_book_list_by_category, otherBooks.size, 2
        )
    }

    /**
     * Binds one Book per row by position. The list must be at least as long as the item count
     * given to BookAdapter, or list[position] throws.
     */
    class BookListAdapter(
        private val list: List<Book>,
        private val activity: Activity,
        context: Context?,
        layoutHelper: LayoutHelper,
        layoutId: Int,
        itemCount: Int,
        viewType: Int
    ) : BookAdapter(context, layoutHelper, layoutId, itemCount, viewType) {

        override fun onBindViewHolder(
            holder: BaseViewHolder, position: Int
        ) {
            // The base binding runs first, so values set below replace anything it set on the same
            // views.
            super.onBindViewHolder(holder, position)
            val book = list[position]

            // A tap opens BookDetailActivity with the book id under the "id" extra, using the
            // position captured at bind time.
            holder.itemView.setOnClickListener { v: View? ->
                val intent = Intent(activity, BookDetailActivity::class.java)
                intent.putExtra("id", list[position].id)
                activity.startActivity(intent)
            }
            GlideUtils.loadRoundedImage(
                activity, list[position].cover, holder.getView<ImageView>(R.id.ivBookCover)
            )
            // Taps on the sadowLayout wrapper are forwarded to the row, so both open the same
            // detail screen.
            holder.getView<ShadowLayout>(R.id.sadowLayout).setOnClickListener { v: View? ->
                holder.itemView.performClick()
            }
            holder.setText(R.id.tvtBookName, list[position].bookname)
            holder.setText(R.id.tvBookDesc, list[position].description)
            holder.setText(
                R.id.tvReadingCount, list[position].bookclick.toString() + "人在看"
            )
            val tvState = holder.itemView.findViewById<TextView>(R.id.renewalStatusText)
            val status = book.overdate
            // BookStatusStyler decides how the status label looks for this overdate value.
            BookStatusStyler.applyStatus(status, tvState)
            val type = holder.getView<TextView>(R.id.tvBookTag)
            // The tag shows only when tag is non-null and its text is non-empty. For example, an
            // empty tag string gives GONE, so the label takes no space.
            if (list[position].tag != null && list[position].tag.toString().isNotEmpty()) {
                type.visibility = View.VISIBLE
                type.text = list[position].tag.toString()
            } else {
                type.visibility = View.GONE
            }
        }

    }

    /**
     * Sends true with no message on code 200. Otherwise it sends false with the server message, or
     * with the error message when the request itself fails.
     */
    fun add2Shelf(bookId: Int, callback: (Boolean, Any?) -> Unit) {
        runRxLambda(RetrofitApi.instance.apiService.addCollect(bookId), { response ->
            if (response.code == 200) {
                callback.invoke(true, null)
            } else {
                callback.invoke(false, response.message)
            }
        }, {
            callback.invoke(false, it?.message)
        })
    }

    fun reportNovel(
        novelId: Int, chapterId: Int, reportContent: String, callback: (Boolean, Any?) -> Unit
    ) {
        // The callback goes straight to runRxLambda, which decides the success flag and message
        // for this call.
        runRxLambda(
            RetrofitApi.instance.apiService.sendUserTip(
                novelId, chapterId, reportContent
            ), callback
        )
    }

    /**
     * The outcome is only logged, with both ids on success. Nothing is reported back to the
     * caller.
     */
    fun setRecentlyReading(novelId: Int, chapterId: Int) {
        runRxLambda(RetrofitApi.instance.apiService.recordRecentlyRead(novelId, chapterId), { success, msg ->
            LogUtils.log(if (success) "记录成功：$novelId,$chapterId" else "记录失败")
        })
    }

    fun getLastPageData(callback: (message: String?, data: BookData?) -> Unit) {
        // On code 200 data is passed on without a null check, so the callback may get null for
        // both arguments.
        runRxLambda(RetrofitApi.instance.apiService.getReadingLastPageData(1, 4), { response ->
            if (response.code == 200) callback.invoke(null, response.data)
            else callback.invoke(response.message, null)
        }, { error ->
            callback.invoke(error?.message, null)
            error?.printStackTrace()
        })
    }

    fun createGridAdapter(
        activity: Activity, otherBooks: List<Book>
    ): BookAdapter {
        // Three columns with 20dp side margins, 12dp gaps both ways and 8dp bottom padding, each
        // converted to pixels for this activity's density.
        val gridHelper = GridLayoutHelper(3)
        gridHelper.setMarginLeft(DensityUtils.dpToPx(activity, 20f))
        gridHelper.setMarginRight(DensityUtils.dpToPx(activity, 20f))
        gridHelper.setPaddingBottom(DensityUtils.dpToPx(activity, 8f))
        gridHelper.setVGap(DensityUtils.dpToPx(activity, 12f))
        gridHelper.setHGap(DensityUtils.dpToPx(activity, 12f))
        return BookGridAdapter(activity, otherBooks, gridHelper, activity, gridHelper, R.layout.item_book_grid, otherBooks.size, 4)
    }

    /**
     * Each cell shows only cover and name. A tap on the cell or its sadowLayout wrapper opens the
     * book detail screen for that position.
     */
    class BookGridAdapter(
        private val activity: Activity, private val list: List<Book>, gridHelper: GridLayoutHelper, context: Context, layoutHelper: LayoutHelper, layoutId: Int, itemCount: Int, viewType: Int
    ) : BookAdapter(context, layoutHelper, layoutId, itemCount, viewType) {

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.itemView.setOnClickListener { v: View? ->
                val intent = Intent(activity, BookDetailActivity::class.java)
                intent.putExtra("id", list[position].id)
                activity.startActivity(intent)
            }
            holder.getView<ShadowLayout>(R.id.sadowLayout).setOnClickListener { v: View? ->
                holder.itemView.performClick()
            }
            GlideUtils.loadImage(
                activity, list[position].cover, holder.getView<ImageView>(R.id.iv_pic)
            )
            holder.setText(R.id.tv_bookname, list[position].bookname)
        }
    }

}
