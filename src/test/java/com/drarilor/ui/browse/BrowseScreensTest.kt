/*
 * Drives the search, ranking, category, more-list and limited-free screens under Robolectric
 * against StubServer. Every test starts and resets the server, then waits with
 * TestSupport.idleUntil until the adapters hold data before it checks ids or row text. rowTexts
 * gives a RecyclerView a fixed layout so its rows are bound. In the paging tests, binding the last
 * row is also what asks for the next page. Page sizes are made small through reflection on a
 * pageSize field before setup, so a handful of books spans several pages. Failures are produced
 * with TestSupport.signInElsewhere and undone with login or logout, logout sitting in finally
 * blocks.
 */
package com.drarilor.ui.browse

import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drarilor.R
import com.drarilor.db.DBTool
import com.drarilor.ui.bookdetail.BookDetailActivity
import com.drarilor.ui.limitfree.LimitFreeActivity
import com.drarilor.ui.more.MoreListActivity
import com.drarilor.ui.ranking.RankingActivity
import com.drarilor.ui.search.SearchActivity
import com.drarilor.ui.type.TypeActivity
import com.ralvovex.entity.Book
import com.ralvovex.entity.DataWrapper
import com.ralvovex.entity.TypeBook
import com.ralvovex.utils.AppConfig
import com.ralvovex.widget.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stub.server.StubServer
import testing.TestSupport
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/**
 * The browse screens (search, ranking, category, more list; the pay page is in MeScreensTest) against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseScreensTest {

    @Before
    fun server() {
        // Runs before every test, so each test begins from the server's reset data and not from
        // what an earlier test changed.
        StubServer.start()
        StubServer.reset()
    }

    /** Lays the list out (a test has no screen frame) and returns the text of view id in each row. */
    private fun rowTexts(list: RecyclerView, id: Int): List<String> {
        // Exact specs of 1080 by 4000 pixels leave room for every row these tests expect. Without
        // a measure and layout pass the list has no children, so nothing is bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // mapNotNull drops children without the given id, such as a load-more footer, so only real
        // rows are returned.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    @Test
    fun searchingAWordOfABookNameFindsTheBookAndSavesTheKey() {
        // Clears the saved search keys so the later check sees only the key stored by this search.
        DBTool.instance.deleteAllKeys()
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_inputcontent)!!.setText("渡口")
        activity.findViewById<View>(R.id.iv_search)!!.performClick()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerview_result)!!
        // Results arrive asynchronously. Waiting for adapter data keeps the row check from reading
        // an empty list.
        TestSupport.idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        assertEquals(listOf("星河渡口"), rowTexts(list, R.id.tv_bookname))
        // Exactly one stored key shows the keyword was saved once.
        assertEquals(listOf("渡口"), DBTool.instance.getKeys())

        // A click on the first bound row must start BookDetailActivity with the found book's id as
        // the Int extra "id".
        list.getChildAt(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.extras!!.get("id"))
    }

    @Test
    fun tappingTheSecondRankingTabShowsItsBooks() {
        val activity = Robolectric.buildActivity(RankingActivity::class.java).setup().get()
        val tabs = activity.findViewById<RecyclerView>(R.id.rv_type)!!
        val content = activity.findViewById<RecyclerView>(R.id.rv_content)!!
        @Suppress("UNCHECKED_CAST")
        val books = { (content.adapter as BaseQuickAdapter<Book, *>).data.map { it.id }.toSet() }
        // Twelve books is the first tab's full list, so the first load is over before the tab
        // changes.
        TestSupport.idleUntil { books().size == 12 }

        // Only the layout matters here: it creates the tab rows so that getChildAt(1) exists. The
        // returned texts are ignored.
        rowTexts(tabs, R.id.textView)
        tabs.getChildAt(1).performClick()
        // 男生榜: the male channel's books.
        TestSupport.idleUntil { books() == setOf(1, 4, 5, 7, 8, 11) }
        // Containment is used because the row order on this tab is not checked.
        assertTrue(rowTexts(content, R.id.tvBookName).containsAll(listOf("星河渡口", "剑起长风")))
    }

    @Test
    fun theCategoryFilterNarrowsTheResults() {
        val activity = Robolectric.buildActivity(TypeActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        @Suppress("UNCHECKED_CAST")
        val books = { (list.adapter as BaseQuickAdapter<TypeBook, *>).data.map { it.id }.toSet() }
        val categories = activity.findViewById<TagFlowLayout>(R.id.tf_type)!!
        // Both the book list and all seven category tags must be present before a tag is tapped.
        TestSupport.idleUntil { books().size == 12 && categories.childCount == 7 }

        // 全部, 玄幻, 都市, 历史, 科幻: 科幻 holds books 1 and 8.
        categories.getChildAt(4).performClick()
        TestSupport.idleUntil { books() == setOf(1, 8) }
        assertEquals(setOf("星河渡口", "第七号观测站"), rowTexts(list, R.id.tv_bookname).toSet())
    }

    @Test
    fun theMoreListPages() {
        // The extras choose channel 0, section 3 and the toolbar title checked below.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), MoreListActivity::class.java)
            .putExtra("sex", 0).putExtra("type", 3).putExtra("title", "热门连载")
        val controller = Robolectric.buildActivity(MoreListActivity::class.java, intent)
        // Pages of 4 over the 6 books of section 3 (the screen asks for 21, more than any section holds).
        val field = Class.forName("com.drarilor.base.BaseRecyclerViewActivity").getDeclaredField("pageSize")
        // pageSize is declared on BaseRecyclerViewActivity, so the field is looked up on that
        // class and made accessible.
        field.isAccessible = true
        // Set on the activity before setup, so the first request already asks for 4 books.
        field.setInt(controller.get(), 4)
        val activity = controller.setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        @Suppress("UNCHECKED_CAST")
        val books = { (list.adapter as BaseQuickAdapter<Book, *>).data.map { it.id } }
        assertEquals("热门连载", activity.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // The first page holds 4 of the section's 6 books.
        TestSupport.idleUntil { books().size == 4 }

        // Binding the last row asks for the next page, which is appended.
        rowTexts(list, R.id.tvBookName)
        // Page 2 holds the remaining 2 books, appended after the first 4.
        TestSupport.idleUntil { books().size == 6 }
        // The order is the server's section order, 1, 6, 10, 11 then 3, 4, with no id repeated.
        assertEquals(listOf(1, 6, 10, 11, 3, 4), books())
        // All 6 rows bind after the append.
        assertEquals(6, rowTexts(list, R.id.tvBookName).size)
    }

    /**
     * Scrolls to the end while the account is signed in elsewhere (so the next page fails and is
     * asked for again), then signs in again and scrolls on; returns the ids listed once all are in.
     */
    private fun loadMoreAfterAFailure(list: RecyclerView, rowId: Int, all: Int, id: (Any?) -> Int): List<Int> {
        // Works with any item type; the caller's id function turns the adapter's Book or TypeBook
        // items into ids.
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The adapter's private load-more listener is replaced by a wrapper that counts each
        // request and passes it on, so a retry can be seen without changing the screen's own
        // paging.
        val field = BaseQuickAdapter::class.java.getDeclaredField("mRequestLoadMoreListener").apply { isAccessible = true }
        val listener = field.get(adapter) as BaseQuickAdapter.RequestLoadMoreListener
        var asked = 0
        field.set(adapter, BaseQuickAdapter.RequestLoadMoreListener { asked++; listener.onLoadMoreRequested() })
        try {
            TestSupport.signInElsewhere()
            // Each poll lays the list out again, which binds the last row and may ask for the next
            // page. Two asks show the failed page was requested again instead of being dropped.
            TestSupport.idleUntil { rowTexts(list, rowId); asked >= 2 }
            TestSupport.login()
            // After signing in again, the polls keep laying the list out until every page has been
            // appended.
            TestSupport.idleUntil { rowTexts(list, rowId); adapter.data.size >= all }
            return adapter.data.map(id)
        } finally {
            // Runs even when a wait fails, so the signed-in state does not carry into other tests.
            TestSupport.logout()
        }
    }

    /**
     * getDeclaredField looks only at the activity's own class, so this works only for screens that
     * declare pageSize themselves. MoreListActivity, whose field is on its base class, is handled
     * with other reflection.
     */
    private fun setPageSize(activity: Any, size: Int) =
        activity.javaClass.getDeclaredField("pageSize").run { isAccessible = true; setInt(activity, size) }

    @Test
    fun aFailedNextPageIsAskedForAgain() {
        // Search: 小 finds books 2, 5 and 7, one a page.
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // One result per page means the three matches need two more pages after the first.
        setPageSize(search, 1)
        search.findViewById<EditText>(R.id.et_inputcontent)!!.setText("小")
        search.findViewById<View>(R.id.iv_search)!!.performClick()
        val results = search.findViewById<RecyclerView>(R.id.recyclerview_result)!!
        TestSupport.idleUntil { (results.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        // Ids 2, 5, 7 in that order and with no repeats: the retried page was appended exactly
        // once.
        assertEquals(listOf(2, 5, 7), loadMoreAfterAFailure(results, R.id.tv_bookname, 3) { (it as Book).id })

        // Category, pages of 4: the twelve books by id.
        val type = Robolectric.buildActivity(TypeActivity::class.java).also { setPageSize(it.get(), 4) }.setup().get()
        val books = type.findViewById<RecyclerView>(R.id.recyclerview)!!
        // The first page of 4 must be in before scrolling starts.
        TestSupport.idleUntil { (books.adapter as BaseQuickAdapter<*, *>).data.size == 4 }
        // Ids 1 to 12 in order: the pages after the failure were appended with none skipped or
        // repeated.
        assertEquals((1..12).toList(), loadMoreAfterAFailure(books, R.id.tv_bookname, 12) { (it as TypeBook).id })

        // Ranking, pages of 4: 点击榜 by clicks.
        val ranking = Robolectric.buildActivity(RankingActivity::class.java).also { setPageSize(it.get(), 4) }.setup().get()
        val ranked = ranking.findViewById<RecyclerView>(R.id.rv_content)!!
        // As with the other screens, the first page of 4 is awaited first.
        TestSupport.idleUntil { (ranked.adapter as BaseQuickAdapter<*, *>).data.size == 4 }
        // The expected order is the server's ranking and not by id, so appending must keep that
        // order across pages.
        assertEquals(listOf(4, 1, 6, 12, 3, 7, 10, 5, 9, 2, 8, 11), loadMoreAfterAFailure(ranked, R.id.tvBookName, 12) { (it as Book).id })
    }

    @Test
    fun aFailedRankingRefreshStopsTheSpinner() {
        val ranking = Robolectric.buildActivity(RankingActivity::class.java).setup().get()
        val refresh = ranking.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)!!
        val content = ranking.findViewById<RecyclerView>(R.id.rv_content)!!
        // The full list of 12 is shown before the refresh fails.
        TestSupport.idleUntil { (content.adapter as BaseQuickAdapter<*, *>).data.size == 12 }
        try {
            TestSupport.signInElsewhere()
            // Set by hand because onRefresh is called directly through the private mListener and
            // not by a swipe gesture.
            refresh.isRefreshing = true
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").run { isAccessible = true; get(refresh) }
                    as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // This wait completes only when the failed refresh turns the spinner off.
            TestSupport.idleUntil { !refresh.isRefreshing }
            // The failed refresh leaves the 12 books already shown in place.
            assertEquals(12, (content.adapter as BaseQuickAdapter<*, *>).data.size)
        } finally {
            TestSupport.logout()
        }
    }

    @Test
    fun leavingTheFreeListStopsItsCountdown() {
        val controller = Robolectric.buildActivity(LimitFreeActivity::class.java).setup()
        val second = controller.get().findViewById<TextView>(R.id.tvSecond)!!
        // The countdown has written its seconds field at least once before the screen closes.
        TestSupport.idleUntil { second.text.isNotEmpty() }
        controller.pause().stop().destroy()
        // Captured after destroy, so any later change could only come from a timer still running.
        val shown = second.text.toString()
        // Moves the main looper's clock on by three seconds, long enough for a per-second
        // countdown to change the field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(shown, second.text.toString())
    }

    @Test
    fun aFreeWindowThatHasEndedCountsZero() {
        try {
            // The screen's own request fails, so only the answer below reaches it.
            TestSupport.signInElsewhere()
            val activity = Robolectric.buildActivity(LimitFreeActivity::class.java).setup().get()
            // One hour (3,600,000 ms) before now, in yyyy-MM-dd HH:mm form. It is passed as the
            // second DataWrapper argument, which this test treats as an end time already past.
            val ended = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(System.currentTimeMillis() - 3600_000))
            // showBooks is called directly, so the screen receives this answer even though its own
            // request failed.
            activity.showBooks(DataWrapper(0, ended, "", "", "", 1, 0, listOf()))
            val fields = listOf(R.id.tvDay, R.id.tvHour, R.id.tvMinute, R.id.tvSecond).map { activity.findViewById<TextView>(it)!! }
            TestSupport.idleUntil { fields[3].text.isNotEmpty() }
            // Days read "0" and the other fields "00": an ended window shows zeros and no negative
            // remainder.
            assertEquals(listOf("0", "00", "00", "00"), fields.map { it.text.toString() })
        } finally {
            TestSupport.logout()
        }
    }

    @Test
    fun aFailedLoadMoreAsksForTheSamePageAgain() {
        // Signs in first so the first page loads while the session is still valid.
        TestSupport.login()
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), MoreListActivity::class.java)
            .putExtra("sex", 0).putExtra("type", 3).putExtra("title", "热门连载")
        val controller = Robolectric.buildActivity(MoreListActivity::class.java, intent)
        // ReflectionHelpers.setField is used here because setPageSize would look only at
        // MoreListActivity's own declared fields.
        ReflectionHelpers.setField(controller.get(), "pageSize", 4)
        val list = controller.setup().get().findViewById<RecyclerView>(R.id.recyclerview)!!
        @Suppress("UNCHECKED_CAST")
        val books = { (list.adapter as BaseQuickAdapter<Book, *>).data.map { it.id } }
        TestSupport.idleUntil { books().size == 4 }

        // The account signs in elsewhere: page 2 is refused (40002) and the session dropped.
        TestSupport.signInElsewhere()
        // Binding the last row asks for page 2 while the session is refused.
        rowTexts(list, R.id.tvBookName)
        // Waits until the token is empty and the adapter's private mLoading flag is off, which
        // means the failed request has finished.
        TestSupport.idleUntil { AppConfig.token.isEmpty() && !ReflectionHelpers.getField<Boolean>(list.adapter, "mLoading") }
        // A second layout asks again, now with no token and no new login.
        rowTexts(list, R.id.tvBookName)
        TestSupport.idleUntil { books().size == 6 }
        // Books 3 and 4 are page 2's books, so the retry asked for the same page and not for page
        // 3.
        assertEquals(listOf(1, 6, 10, 11, 3, 4), books())
        TestSupport.logout()
    }

    @Test
    fun rankingTabsScrolledIntoViewAreNotHighlightedLikeTheFirst() {
        val activity = Robolectric.buildActivity(RankingActivity::class.java).setup().get()
        val tabs = activity.findViewById<RecyclerView>(R.id.rv_type)!!
        // All six ranking tabs are in the adapter before the list is resized.
        TestSupport.idleUntil { tabs.adapter!!.itemCount == 6 }
        // Room for about two rows and no cache, so rows scrolled off hand their views on to rows scrolled in.
        tabs.setItemViewCacheSize(0)
        tabs.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        // A 300 by 100 window is small enough that scrolling recycles row views.
        tabs.layout(0, 0, 300, 100)
        // Three scrolls of one row height each bring positions 3 to 5 on screen, on views handed
        // back by rows that scrolled off.
        repeat(3) { tabs.scrollBy(0, tabs.getChildAt(0).height) }
        // findViewByPosition returns a view only for positions that are laid out, so the !! fails
        // if any of rows 3 to 5 is off screen.
        val lines = (3..5).map { tabs.layoutManager!!.findViewByPosition(it)!!.findViewById<View>(R.id.view_line)!!.visibility }
        // A recycled view must not keep the first tab's visible view_line.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), lines)
    }
}
