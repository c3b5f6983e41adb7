/*
 * Robolectric tests of BookShelfFragment inside MainActivity against the stub server. They cover
 * the shelf a logged-out user sees, the switch to the account's shelf on login, and signing in for
 * gold. They also cover edit mode, where tapped cells are selected and delete sends the selection
 * to the server. Results are read from the grid's shown texts and from the stub account's shelf
 * ids and gold. A last test checks that a destroyed shelf no longer reacts to login events.
 */
package com.drarilor.ui.bookshelf

import android.content.Intent
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drarilor.R
import com.drarilor.dialog.SignInSuccessDialog
import com.drarilor.ui.MainActivity
import com.drarilor.ui.MainScreens
import com.drarilor.ui.MainScreens.page
import com.drarilor.ui.bookdetail.BookDetailActivity
import com.ralvovex.entity.LoginOperaBean
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.EventBus
import com.ralvovex.utils.PrefsUtils
import com.ralvovex.utils.UpdateBookShelfEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import testing.TestSupport

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class BookShelfFragmentTest {
    /**
     * The stub account used by the logged-in tests; its shelf starts as books 1 and 3 (星河渡口,
     * 雾港灯塔).
     */
    private val phone = "13800000001"

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.reset()
        TestSupport.logout()
    }

    @After
    fun tearDown() = TestSupport.logout()

    private fun openShelf(activity: MainActivity): BookShelfFragment {
        activity.findViewById<BottomNavigationView>(R.id.menu_tab)!!.selectedItemId = R.id.menu_fragmentone
        // Selecting the shelf item in the bottom navigation before page() makes the shelf the
        // shown tab.
        return activity.page()
    }

    private fun grid(shelf: BookShelfFragment) = shelf.view!!.findViewById<RecyclerView>(R.id.recyclerview)!!

    /** The book names in the grid; the trailing add cell has none. */
    private fun names(shelf: BookShelfFragment) = MainScreens.shownTexts(grid(shelf))

    /**
     * Gold is read straight from the stub account, not from the screen.
     */
    private fun gold() = StubServer.account(phone)!!["gold"]

    @Test
    fun loggedOutShowsHotBooksAndAfterLoginTheUsersShelf() {
        val shelf = openShelf(MainScreens.launch())
        // Logged out, the shelf shows a fixed list of five books.
        TestSupport.idleUntil { names(shelf) == listOf("剑起长风", "星河渡口", "晚风与你", "宫墙柳", "雾港灯塔") }

        TestSupport.login(phone)
        // The login event goes on the app's own EventBus, the one whose login event makes the open
        // shelf reload.
        EventBus.getInstance().post(LoginOperaBean(1))
        TestSupport.idleUntil { names(shelf) == listOf("星河渡口", "雾港灯塔") }
    }

    @Test
    fun deletingInEditModeRemovesTheBookOnTheServer() {
        val shelf = editOwnShelf()
        grid(shelf).getChildAt(0).performClick()
        assertTrue(grid(shelf).getChildAt(0).findViewById<CheckBox>(R.id.cb_select)!!.isChecked)
        val delete = shelf.view!!.findViewById<TextView>(R.id.btn_delete)!!
        // The delete button counts the selection, so one tapped cell gives 删除(1).
        assertEquals("删除(1)", delete.text.toString())

        delete.performClick()
        TestSupport.idleUntil { names(shelf) == listOf("雾港灯塔") }
        // Deleting 星河渡口 leaves only book 3 on the stub account, and the button hides after the
        // delete.
        assertEquals(listOf(3), StubServer.account(phone)!!["shelf"])
        assertEquals(View.GONE, delete.visibility)
    }

    @Test
    fun signingInAddsGoldOnce() {
        TestSupport.login(phone)
        val shelf = openShelf(MainScreens.launch())
        val sign = shelf.view!!.findViewById<View>(R.id.rl_sign)!!
        val label = shelf.view!!.findViewById<TextView>(R.id.tv_sign)!!
        TestSupport.idleUntil { names(shelf).isNotEmpty() }
        assertEquals("签到", label.text.toString())

        sign.performClick()
        TestSupport.idleUntil { ShadowDialog.getLatestDialog() is SignInSuccessDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("10", dialog.findViewById<TextView>(R.id.tv_addgold)!!.text.toString())
        assertEquals("1", dialog.findViewById<TextView>(R.id.tv_continuedays)!!.text.toString())
        assertEquals(7, dialog.findViewById<RecyclerView>(R.id.rv_sign)!!.adapter!!.itemCount)
        // One sign-in adds 10 gold, giving 110, so the account starts at 100.
        assertEquals(110, gold())
        dialog.findViewById<View>(R.id.btn_ok)!!.performClick()
        assertEquals("已签到", label.text.toString())

        Thread.sleep(2100) // the sign button takes one tap in 2 seconds
        sign.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A second sign-in on the same day gives this toast and leaves the gold at 110.
        assertEquals("您今天已经签到了", ShadowToast.getTextOfLatestToast())
        assertEquals(110, gold())
    }

    private fun edit(shelf: BookShelfFragment) {
        shelf.view!!.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.menu_edit, 0)
        // Idling the main looper lets edit mode take effect before any cell is tapped.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The account's shelf (星河渡口, 雾港灯塔), opened in edit mode. */
    private fun editOwnShelf(): BookShelfFragment {
        TestSupport.login(phone)
        val shelf = openShelf(MainScreens.launch())
        TestSupport.idleUntil { names(shelf) == listOf("星河渡口", "雾港灯塔") }
        edit(shelf)
        return shelf
    }

    /**
     * Cell indexes are grid children, which match the shown order while all cells fit on screen.
     */
    private fun tap(shelf: BookShelfFragment, vararg cells: Int) = cells.forEach { grid(shelf).getChildAt(it).performClick() }

    private fun delete(shelf: BookShelfFragment) = shelf.view!!.findViewById<View>(R.id.btn_delete)!!.performClick()

    private fun shelfIds() = StubServer.account(phone)!!["shelf"] as List<*>

    private fun data(shelf: BookShelfFragment) = (grid(shelf).adapter as BaseQuickAdapter<*, *>).data

    @Test
    fun unselectingABookKeepsALongerSelectedIdWhole() {
        TestSupport.login(phone)
        val intent = Intent(RuntimeEnvironment.getApplication(), BookDetailActivity::class.java).putExtra("id", 11)
        Robolectric.buildActivity(BookDetailActivity::class.java, intent).setup().get()
            .findViewById<View>(R.id.tv_addbookshelf)!!.performClick()
        // Adding book 11 from its detail screen puts it at the front of the shelf: 11, 1, 3.
        TestSupport.idleUntil { shelfIds() == listOf(11, 1, 3) }
        val shelf = openShelf(MainScreens.launch())
        TestSupport.idleUntil { names(shelf) == listOf("少年与海", "星河渡口", "雾港灯塔") }

        edit(shelf)
        // Cell 0 (book 11) is selected, and cell 1 (book 1) is selected and then unselected; that
        // must not disturb the selected 11, so only 11 is deleted.
        tap(shelf, 0, 1, 1)
        delete(shelf)
        TestSupport.idleUntil { names(shelf) == listOf("星河渡口", "雾港灯塔") }
        assertEquals(listOf(1, 3), shelfIds())
    }

    @Test
    fun aReloadDropsTheSelectionSoDeleteSendsOnlyWhatIsShownSelected() {
        val shelf = editOwnShelf()
        tap(shelf, 0)
        val before = data(shelf)
        org.greenrobot.eventbus.EventBus.getDefault().post(UpdateBookShelfEvent())
        // The reload builds a new data list, so a change of identity marks its end; the earlier
        // selection of cell 0 must not survive it.
        TestSupport.idleUntil { data(shelf) !== before }

        tap(shelf, 1)
        delete(shelf)
        TestSupport.idleUntil { names(shelf) == listOf("星河渡口") }
        // Only 雾港灯塔, tapped after the reload, is removed, which leaves book 1.
        assertEquals(listOf(1), shelfIds())
    }

    @Test
    fun unselectingOneAfterSelectAllKeepsItShown() {
        val shelf = editOwnShelf()
        // tv_leftopera selects every cell; tapping cell 0 then unselects 星河渡口, so only 雾港灯塔 is
        // deleted.
        shelf.view!!.findViewById<View>(R.id.tv_leftopera)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        tap(shelf, 0)
        delete(shelf)
        TestSupport.idleUntil { names(shelf) == listOf("星河渡口") }
        assertEquals(listOf(1), shelfIds())
    }

    @Test
    fun aClosedShelfNoLongerAnswersLoginEvents() {
        // The agreement flag is set by hand because this activity is built directly, which keeps
        // its controller for destroy.
        PrefsUtils.setIntPreference(RuntimeEnvironment.getApplication(), AppConfig.protocolKey, 1)
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val old = openShelf(first.get())
        TestSupport.idleUntil { names(old).size == 5 }
        val oldData = data(old)
        val oldAdapter = grid(old).adapter as BaseQuickAdapter<*, *>
        // The old activity is driven through pause, stop and destroy before a second one is
        // launched.
        first.pause().stop().destroy()
        val shelf = openShelf(MainScreens.launch())
        TestSupport.idleUntil { names(shelf).size == 5 }

        val before = data(shelf)
        EventBus.getInstance().post(LoginOperaBean(1))
        TestSupport.idleUntil { data(shelf) !== before }
        // Waiting and idling again leaves time for any late reload of the old shelf; its data list
        // must still be the same object.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(oldAdapter.data === oldData)
    }
}
