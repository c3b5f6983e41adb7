/*
 * Robolectric tests of the book detail and chapter list screens against the stub server. Each
 * screen is built through its full lifecycle, and the tests idle the main looper until the server
 * answers show. They then check what is drawn, which activity starts next and what the stub server
 * recorded. Shared helpers open a detail by book id and open its share dialog only after the book
 * has loaded. Each test starts from a reset stub server and ends logged out, so logins do not leak
 * between tests.
 */
package com.drarilor.ui.bookdetail

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drarilor.R
import com.drarilor.binding.ActivityBookDetailBinding
import com.drarilor.ui.chapterlist.ChapterActivity
import com.drarilor.ui.me.recharge.RechargeActivity
import com.drarilor.ui.reading.BookReadingActivity
import com.ralvovex.entity.Book
import com.ralvovex.entity.NovelChapter
import com.ralvovex.entity.ShareBean
import com.ralvovex.widget.swipeback.SwipeBackActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import testing.TestSupport

/** Book detail, its chapter list and its share and report menu, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class BookDetailScreensTest {

    @Before
    fun startServer() {
        StubServer.start()
        // Each test starts from the stub's reset state, since the tests below change shelves and
        // record reports.
        StubServer.reset()
    }

    @After
    fun dropSession() {
        // Logging out after each test keeps a login from one test out of the next.
        TestSupport.logout()
    }

    private fun openDetail(id: Int): BookDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BookDetailActivity::class.java).putExtra("id", id)
        // setup runs the activity through to resumed; the book id reaches it through the "id"
        // extra.
        return Robolectric.buildActivity(BookDetailActivity::class.java, intent).setup().get()
    }

    /** The data binding of the screen, kept as the root view's tag as the binding runtime does. */
    private fun binding(activity: BookDetailActivity) =
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)!!.tag as ActivityBookDetailBinding

    /** Opens the share dialog from the detail's menu once the book has loaded, and waits for its entries. */
    private fun openShareDialog(activity: BookDetailActivity): android.app.Dialog {
        // The share item works only once the book has loaded (the test with book 99 taps it too
        // early), so the name must show first.
        TestSupport.idleUntil { activity.findViewById<TextView>(R.id.tvBookName)!!.text.isNotEmpty() }
        shadowOf(activity).clickMenuItem(R.id.menu_share)
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog fills its list after it shows, so the test waits for at least one entry.
        TestSupport.idleUntil { dialog.findViewById<RecyclerView>(R.id.rvShare)!!.childCount > 0 }
        return dialog
    }

    @Test
    fun detailShowsTheServersBookAndItsFirstChapters() {
        val activity = openDetail(1)
        val binding = binding(activity)
        // The detail shows six chapter rows for book 1, so six children mean the chapter answer
        // has been drawn.
        TestSupport.idleUntil { binding.container.childCount == 6 }

        assertEquals("星河渡口", activity.findViewById<TextView>(R.id.tvBookName)!!.text.toString())
        assertEquals("苏牧云", activity.findViewById<TextView>(R.id.tvBookAuthor)!!.text.toString())
        assertEquals("星河渡口", binding.bookNameText.text.toString())
        assertEquals("第二十四章 新的船票", binding.latestChapterText.text.toString())
        val rows = (0 until 6).map { binding.container.getChildAt(it)!!.findViewById<TextView>(R.id.name)!!.text.toString() }
        assertEquals(listOf("第一章 旧船", "第二章 没有终点的船票", "第三章 第三航标", "第四章 被抹去的星球", "第五章 巡逻艇", "第六章 燃料警报"), rows)

        binding.container.getChildAt(1)!!.performClick()
        val reader = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BookReadingActivity::class.java.name, reader.component!!.className)
        // Row 1 is the second chapter, and its id 102 goes to the reader as chapter_id; with 103
        // for the third chapter below, the ids run 101, 102, 103 in order.
        assertEquals(102, reader.getIntExtra("chapter_id", 0))
    }

    @Test
    fun refreshShowsTheServersRelatedBooks() {
        val activity = openDetail(1)
        val related = activity.findViewById<RecyclerView>(R.id.rv_relatebook)!!.adapter as BaseQuickAdapter<*, *>
        TestSupport.idleUntil { related.data.size == 3 }
        // Keeping this list object lets the wait below detect the refresh by identity, since the
        // refreshed list also holds three books.
        val before = related.data

        activity.findViewById<TextView>(R.id.tv_refresh)!!.performClick()
        TestSupport.idleUntil { related.data !== before }

        assertEquals(listOf("第七号观测站", "剑起长风", "山海食记"), related.data.map { (it as Book).bookname })
    }

    @Test
    fun addToShelfPutsTheBookOnTheUsersShelf() {
        TestSupport.login("13800000002", "reader02")
        val activity = openDetail(2)
        val binding = binding(activity)
        // binding.enabled reads false while book 2 is off the user's shelf and becomes true once
        // the add succeeds.
        TestSupport.idleUntil { binding.enabled == false }
        assertEquals("加入书架", binding.statusText.text.toString())

        activity.findViewById<TextView>(R.id.tv_addbookshelf)!!.performClick()
        TestSupport.idleUntil { binding.enabled == true }

        // Afterwards the stub account's shelf holds only book 2.
        assertEquals(listOf(2), StubServer.account("13800000002")["shelf"])
        assertEquals("已在书架", binding.statusText.text.toString())
    }

    @Test
    fun chapterListPagesAndSorts() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ChapterActivity::class.java)
            .putExtra("id", 1).putExtra("name", "星河渡口").putExtra("size", 24)
        val activity = Robolectric.buildActivity(ChapterActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BaseQuickAdapter<NovelChapter, *>
        // The first page holds 21 of the 24 chapters; the rest load when the list is scrolled to
        // its end.
        TestSupport.idleUntil { adapter.data.size == 21 }
        assertEquals("当前共24章", activity.findViewById<TextView>(R.id.tv_chapter_num)!!.text.toString())
        // Adapter positions count header rows, so headerLayoutCount + 2 is the third chapter, id
        // 103.
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 2)!!.itemView.performClick()
        val reader = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BookReadingActivity::class.java.name, reader.component!!.className)
        assertEquals(103, reader.getIntExtra("chapter_id", 0))

        list.scrollToPosition(adapter.itemCount - 1)
        TestSupport.idleUntil { adapter.data.size == 24 }
        assertEquals("第二十四章 新的船票", adapter.data[23].title)

        list.scrollToPosition(0)
        // Scrolling back to the top brings the view holding iv_sort into the layout again.
        TestSupport.idleUntil { activity.findViewById<android.view.View>(R.id.iv_sort) != null }
        activity.findViewById<android.view.View>(R.id.iv_sort)!!.performClick()
        // Sorting reloads 21 chapters starting from the newest, ids 124 down to 104, since 124 -
        // 20 = 104.
        TestSupport.idleUntil { adapter.data.size == 21 && adapter.data[0].id == 124 }
        assertEquals(104, adapter.data[20].id)
    }

    @Test
    fun aPricedChapterBeyondTheGoldOpensRecharge() {
        // For this account, tapping the chapter at headerLayoutCount + 5 opens recharge instead of
        // the reader.
        TestSupport.login("13800000002", "reader02")
        val intent = Intent(RuntimeEnvironment.getApplication(), ChapterActivity::class.java)
            .putExtra("id", 1).putExtra("name", "星河渡口").putExtra("size", 24)
        val activity = Robolectric.buildActivity(ChapterActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        TestSupport.idleUntil { adapter.data.size == 21 }

        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + 5)!!.itemView.performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(RechargeActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun shareCodeIsCopiedAndResolvesToTheBook() {
        val activity = openDetail(1)
        val dialog = openShareDialog(activity)
        val items = dialog.findViewById<RecyclerView>(R.id.rvShare)!!
        // Entry 0 is the code (口令) share, which copies a text code naming the book to the
        // clipboard.
        items.getChildAt(0)!!.performClick()

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        TestSupport.idleUntil { clipboard.primaryClip != null }
        val code = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(code, code.contains("星河渡口"))
        // The copying screen also stores the code in SwipeBackActivity.oldCommand, marking it as
        // already seen on this install.
        assertEquals(code, SwipeBackActivity.oldCommand)

        // Another install has not seen the code: on its next screen the code opens the book's card.
        SwipeBackActivity.oldCommand = ""
        // With oldCommand cleared, opening any detail screen reads the clipboard and shows a card
        // for the book the code names.
        openDetail(3)
        // The share dialog stays the latest dialog until the new one shows, so identity tells the
        // two apart.
        TestSupport.idleUntil { ShadowDialog.getLatestDialog() !== dialog && ShadowDialog.getLatestDialog().isShowing }
        assertEquals("星河渡口", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvBookName)!!.text.toString())
    }

    @Test
    fun theBooksShareLinkOffersThePlatformsAndAShareEndsInFailure() {
        val activity = openDetail(1)
        val dialog = openShareDialog(activity)
        val items = dialog.findViewById<RecyclerView>(R.id.rvShare)!!
        val names = (items.adapter as BaseQuickAdapter<*, *>).data.map { (it as ShareBean).name }
        // There are five entries: the code share first, then the four platform shares.
        assertEquals(listOf("口令", "微信", "朋友圈", "QQ", "QQ空间"), names)

        // Entry 1 is 微信; here the share ends with the failure toast, and the dialog closes.
        items.getChildAt(1)!!.performClick()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "分享失败" }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun reportReachesTheServerWithItsReason() {
        val activity = openDetail(3)
        TestSupport.idleUntil { activity.findViewById<TextView>(R.id.tvBookName)!!.text.isNotEmpty() }
        shadowOf(activity).clickMenuItem(R.id.menu_report)
        // tv_ad picks the advert reason, which the server receives as the report's comments.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ad)!!.performClick()
        TestSupport.idleUntil { StubServer.tips().isNotEmpty() }

        // single() also checks that one click sent exactly one report.
        val tip = StubServer.tips().single()
        assertEquals(3, tip["novel_id"])
        assertEquals("广告内容", tip["comments"])
    }

    /** The TextView under v showing text, if any. */
    private fun textView(v: View, text: String): TextView? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).mapNotNull { textView(g.getChildAt(it), text) }.firstOrNull() }

    @Test
    fun aChapterListTheServerRefusesShowsTheErrorAndItsRetryShowsLoading() {
        // Book 99 is unknown to the stub, so the chapter request fails.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChapterActivity::class.java)
            .putExtra("id", 99).putExtra("name", "无此书").putExtra("size", 0)
        val activity = Robolectric.buildActivity(ChapterActivity::class.java, intent).setup().get()
        val error = activity.getString(com.ralvovex.R.string.utils_status_error)
        TestSupport.idleUntil { textView(activity.window.decorView, error)?.isShown == true }

        val message = textView(activity.window.decorView, error)!!
        (message.parent as View).performClick()
        // The retry shows the loading text at once, before any idling.
        assertEquals(activity.getString(com.ralvovex.R.string.utils_status_loading), message.text.toString())
        // The retried request fails again, so the error text comes back.
        TestSupport.idleUntil { message.text.toString() == error }
    }

    @Test
    fun aBookTheServerDoesNotHaveLeavesReadListAndShareInert() {
        val activity = openDetail(99)
        // The detail of an unknown book shows the toast 书籍不存在.
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "书籍不存在" }

        activity.findViewById<View>(R.id.tv_readingnow)!!.performClick()
        activity.findViewById<View>(R.id.rl_list)!!.performClick()
        shadowOf(activity).clickMenuItem(R.id.menu_share)
        // None of the three taps started an activity; null means the started-activity queue is
        // empty.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
