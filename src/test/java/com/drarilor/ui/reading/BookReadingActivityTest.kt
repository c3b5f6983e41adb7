/*
 * Opens BookReadingActivity on book 1 of StubServer at a given chapter and drives it with taps,
 * clicks, menu items and key events. Paging is checked by reading ReaderView's private pages and
 * currentPage fields through ReflectionHelpers. Every controller made by open is kept so leave can
 * destroy any reader still alive before signing out. The tests cover page turning, the next
 * chapter, saving the position, priced chapters, the report dialog, background and night mode,
 * volume keys, an empty server answer and the chapter list dialog's paging.
 */
package com.drarilor.ui.reading

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.KeyEvent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drarilor.R
import com.drarilor.dialog.ChapterListDialog
import com.drarilor.dialog.OptionsDialog
import com.drarilor.dialog.PayDialog
import com.drarilor.dialog.ReportDialog
import com.drarilor.ui.me.recharge.RechargeActivity
import com.sun.net.httpserver.HttpServer
import com.ralvovex.net.RetrofitApi
import com.ralvovex.entity.NovelChapter
import com.ralvovex.utils.PrefsUtils
import com.zalratec.widget.Page
import com.zalratec.widget.ReaderView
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stub.server.StubServer
import testing.TestSupport
import java.net.InetAddress
import java.net.InetSocketAddress

/** The reader opened on book 1 of the stub server, read and tapped as a user does. */
@RunWith(RobolectricTestRunner::class)
class BookReadingActivityTest {

    /**
     * Every reader opened in a test, so leave can close them all.
     */
    private val controllers = mutableListOf<ActivityController<BookReadingActivity>>()

    @Before
    fun startServer() {
        StubServer.start()
        StubServer.reset()
    }

    @After
    fun leave() {
        // Skips readers a test has already destroyed, since a controller cannot be destroyed
        // twice.
        controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        TestSupport.logout()
    }

    /**
     * Passes novel 1, the chapter and a size of 24 in the intent, and records the controller for
     * leave.
     */
    private fun open(chapterId: Int): BookReadingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BookReadingActivity::class.java)
            .putExtra("novel_id", 1).putExtra("chapter_id", chapterId).putExtra("size", 24)
        val controller = Robolectric.buildActivity(BookReadingActivity::class.java, intent).setup()
        controllers += controller
        return controller.get()
    }

    private fun BookReadingActivity.reader() = findViewById<ReaderView>(R.id.readerview)!!
    private fun BookReadingActivity.title() = findViewById<TextView>(R.id.tv_toolbartitle)!!.text.toString()
    /**
     * 0 while the chapter is not yet split into pages, so waits on pageCount() > 0 mean the text
     * has been laid out.
     */
    private fun BookReadingActivity.pageCount() = ReflectionHelpers.getField<List<Page>?>(reader(), "pages")?.size ?: 0
    /**
     * -1 means there is no current page.
     */
    private fun BookReadingActivity.pageIndex() = ReflectionHelpers.getField<Page?>(reader(), "currentPage")?.pageIndex ?: -1

    /** A short tap in the bottom quarter of the page (the middle toggles the toolbar). */
    private fun BookReadingActivity.tap(rightHalf: Boolean) {
        val view = reader()
        // 0.8 or 0.2 of the width puts the tap well inside one half.
        val x = view.width * if (rightHalf) 0.8f else 0.2f
        val y = view.height * 0.9f
        // Down and up share one timestamp, so the gesture has no duration and no movement.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            val event = MotionEvent.obtain(time, time, it, x, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        // Lets any page turn started by the gesture finish before the index is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun aChapterFromTheServerOpensSplitIntoPages() {
        val activity = open(101)
        TestSupport.idleUntil { activity.pageCount() > 0 }
        assertEquals("第一章 旧船", activity.title())
        // More than one page shows the chapter was split and not drawn as a single page.
        assertTrue("pages: ${activity.pageCount()}", activity.pageCount() > 1)
        assertEquals(0, activity.pageIndex())
    }

    @Test
    fun aTapOnTheRightHalfTurnsToTheNextPageWithEachEffect() {
        val activity = open(101)
        TestSupport.idleUntil { activity.pageCount() > 1 }
        // Each of the four page-turn effects is chosen in turn, and each must go forward one page
        // and back again.
        for (effect in listOf(R.id.btn_likebook, R.id.btn_over, R.id.btn_slide, R.id.btn_noeffect)) {
            activity.findViewById<TextView>(effect)!!.performClick()
            activity.tap(rightHalf = true)
            assertEquals(1, activity.pageIndex())
            activity.tap(rightHalf = false)
            assertEquals(0, activity.pageIndex())
        }
    }

    @Test
    fun theNextChapterLoads() {
        val activity = open(101)
        TestSupport.idleUntil { activity.pageCount() > 0 }
        activity.findViewById<TextView>(R.id.tv_next)!!.performClick()
        // Waits for the second chapter's title, which comes from the server.
        TestSupport.idleUntil { activity.title() == "第二章 没有终点的船票" }
        assertEquals(0, activity.pageIndex())
        // The activity's chapterId follows the loaded chapter.
        assertEquals(102, activity.chapterId)
    }

    @Test
    fun thePositionIsSavedOnLeavingAndRestoredOnTheNextOpen() {
        TestSupport.login()
        val first = open(102)
        TestSupport.idleUntil { first.pageCount() > 1 }
        first.tap(rightHalf = true)
        // Leaving the reader is what this test expects to save the position. The wait ends once
        // the server's history records chapter 102.
        controllers.last().pause().stop().destroy()
        TestSupport.idleUntil {
            (StubServer.account("13800000001")!!["history"] as List<*>).any { (it as Map<*, *>)["chapter"] == 102 }
        }

        val again = open(102)
        TestSupport.idleUntil { again.pageCount() > 0 }
        // Reopening chapter 102 lands on page index 1, the page turned to before leaving.
        assertEquals(1, again.pageIndex())
    }

    @Test
    fun aPricedChapterWithTooLittleGoldGoesToRecharge() {
        TestSupport.login("13800000002", "reader02")
        // The second account's gold is too little for chapter 106, so the reader opens recharge.
        open(106)
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // peek leaves the intent in place for nextStartedActivity on the next line.
        TestSupport.idleUntil { application.peekNextStartedActivity() != null }
        assertEquals(RechargeActivity::class.java.name, application.nextStartedActivity.component!!.className)
        // Gold stays at 5: nothing was charged.
        assertEquals(5, (StubServer.account("13800000002")!!["gold"] as Number).toInt())
    }

    @Test
    fun aPricedChapterWithEnoughGoldIsBoughtAndReloaded() {
        TestSupport.login()
        // With auto-pay on (the default) the chapter would be bought without asking.
        PrefsUtils.setIntPreference(RuntimeEnvironment.getApplication(), "autopay", 0)
        // With auto-pay off the reader shows PayDialog.
        val activity = open(106)
        TestSupport.idleUntil { ShadowDialog.getLatestDialog() is PayDialog }
        // No gold is taken before the user pays.
        assertEquals(100, (StubServer.account("13800000001")!!["gold"] as Number).toInt())
        val payDialog = ShadowDialog.getLatestDialog() as PayDialog
        // The teaser's page count; a larger count later means the full chapter arrived.
        val teaserPages = activity.pageCount()
        payDialog.findViewById<TextView>(R.id.tvPay)!!.performClick()
        TestSupport.idleUntil { !payDialog.isShowing && activity.pageCount() > teaserPages }
        // 100 − 90 = 10 gold for the chapter.
        assertEquals(90, (StubServer.account("13800000001")!!["gold"] as Number).toInt())
        assertEquals("第六章 燃料警报", activity.title())
    }

    @Test
    fun theOptionsDialogReportsTheChapterThroughTheReportDialog() {
        TestSupport.login()
        val activity = open(101)
        TestSupport.idleUntil { activity.pageCount() > 0 }
        // Opens the options dialog through the reader's menu item.
        shadowOf(activity).clickMenuItem(R.id.action_options)
        val options = ShadowDialog.getLatestDialog() as OptionsDialog
        options.findViewById<TextView>(R.id.tv_report)!!.performClick()
        // The report dialog is the newest dialog once the report entry is tapped.
        val report = ShadowDialog.getLatestDialog() as ReportDialog
        val reason = report.findViewById<TextView>(R.id.tv_ad)!!
        reason.performClick()
        TestSupport.idleUntil { StubServer.tips().isNotEmpty() }
        val tip = StubServer.tips().single()
        // The report carries user id 1001, novel 1, chapter 101 and the tapped reason's own text.
        assertEquals(listOf(1001, 1, 101, reason.text.toString()), listOf(tip["user_id"], tip["novel_id"], tip["chapter_id"], tip["comments"]))
        // Both dialogs are dismissed after the report is sent.
        assertFalse(report.isShowing || options.isShowing)
    }

    @Test
    fun aChosenBackgroundStaysAfterNightModeIsTurnedOnAndOff() {
        val activity = open(101)
        TestSupport.idleUntil { activity.pageCount() > 0 }
        activity.findViewById<View>(R.id.view_c_three)!!.performClick()
        // The color of the chosen background, compared after night mode is turned on and off.
        val chosen = (activity.reader().background as ColorDrawable).color
        repeat(2) { activity.findViewById<TextView>(R.id.tv_night)!!.performClick() }
        assertEquals(chosen, (activity.reader().background as ColorDrawable).color)
    }

    @Test
    fun volumeKeysAreLeftToTheSystemUnlessVolumePagingIsOn() {
        val activity = open(101)
        TestSupport.idleUntil { activity.pageCount() > 0 }
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)
        // false means the activity left the key to the system.
        assertFalse(activity.dispatchKeyEvent(down))
        activity.findViewById<TextView>(R.id.tv_volumenext)!!.performClick()
        // With volume paging on, the activity consumes the key.
        assertTrue(activity.dispatchKeyEvent(down))
    }

    @Test
    fun anEmptyChapterAnswerIsReportedAndClosesTheReader() {
        // Port 0 lets the system choose a free loopback port.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every path answers 200 with length -1, which for HttpExchange means a response with no
        // body.
        server.createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
        server.start()
        try {
            RetrofitApi.instance // built first, so only the chapter request goes to the empty server
            System.setProperty("api.base.url", "http://127.0.0.1:${server.address.port}/app/")
            val activity = open(101)
            // The reader closes itself after the empty answer.
            TestSupport.idleUntil { activity.isFinishing }
            assertEquals("发生了点异常：没有返回数据", ShadowToast.getTextOfLatestToast())
        } finally {
            // stop(0) closes at once. StubServer is started again afterwards for the tests that
            // follow.
            server.stop(0)
            StubServer.start()
        }
    }

    @Test
    fun theChapterListAsksAgainForAFailedPageAndStopsAtTheEnd() {
        TestSupport.login()
        val dialog = ChapterListDialog(open(101), 1)
        // Pages of 10 over 24 chapters give three pages: 10, 10 and 4.
        ReflectionHelpers.setField(dialog, "pageSize", 10)
        dialog.show()
        val list = dialog.findViewById<RecyclerView>(R.id.rv_chapterlist)!!
        val chapters = list.adapter as BaseQuickAdapter<*, *>
        // A 20000-pixel-tall layout binds every row, the last one included, which is what asks for
        // the next page.
        val layout = {
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 800, 20000)
            shadowOf(Looper.getMainLooper()).idle()
        }
        TestSupport.idleUntil { chapters.data.size == 10 }

        // The account signs in elsewhere, so page 2 is refused (40002); then it signs in here again.
        TestSupport.signInElsewhere()
        layout()
        // Waits until the adapter's private mLoading flag is off, so the refused request has
        // finished before signing in again.
        TestSupport.idleUntil { !ReflectionHelpers.getField<Boolean>(chapters, "mLoading") }
        TestSupport.login()
        // Each poll lays the list out again until 10 + 10 + 4 = 24 chapters are in.
        TestSupport.idleUntil { layout(); chapters.data.size == 24 }
        // Three more layouts after the last page give the list the chance to ask again past the
        // end.
        repeat(3) { layout() }
        // Chapters 101 to 124 in order, none skipped or repeated.
        assertEquals((101..124).toList(), chapters.data.map { (it as NovelChapter).id })
        // The last page is 3, so the failed request did not move the page on and the end stopped
        // further requests.
        assertEquals(3, dialog.page)
    }
}
