package com.drarilor.ui.bookshelf

import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.drarilor.R
import com.drarilor.dialog.SignInSuccessDialog
import com.drarilor.ui.MainActivity
import com.drarilor.ui.MainScreens
import com.drarilor.ui.MainScreens.page
import com.ralvovex.entity.LoginOperaBean
import com.ralvovex.utils.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import testing.TestSupport

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class BookShelfFragmentTest {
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
        return activity.page()
    }

    private fun grid(shelf: BookShelfFragment) = shelf.view!!.findViewById<RecyclerView>(R.id.recyclerview)!!

    /** The book names in the grid; the trailing add cell has none. */
    private fun names(shelf: BookShelfFragment) = MainScreens.shownTexts(grid(shelf))

    private fun gold() = StubServer.account(phone)!!["gold"]

    @Test
    fun loggedOutShowsHotBooksAndAfterLoginTheUsersShelf() {
        val shelf = openShelf(MainScreens.launch())
        TestSupport.idleUntil { names(shelf) == listOf("剑起长风", "星河渡口", "晚风与你", "宫墙柳", "雾港灯塔") }

        TestSupport.login(phone)
        EventBus.getInstance().post(LoginOperaBean(1))
        TestSupport.idleUntil { names(shelf) == listOf("星河渡口", "雾港灯塔") }
    }

    @Test
    fun deletingInEditModeRemovesTheBookOnTheServer() {
        TestSupport.login(phone)
        val shelf = openShelf(MainScreens.launch())
        TestSupport.idleUntil { names(shelf) == listOf("星河渡口", "雾港灯塔") }

        shelf.view!!.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.menu_edit, 0)
        shadowOf(Looper.getMainLooper()).idle()
        grid(shelf).getChildAt(0).performClick()
        assertTrue(grid(shelf).getChildAt(0).findViewById<CheckBox>(R.id.cb_select)!!.isChecked)
        val delete = shelf.view!!.findViewById<TextView>(R.id.btn_delete)!!
        assertEquals("删除(1)", delete.text.toString())

        delete.performClick()
        TestSupport.idleUntil { names(shelf) == listOf("雾港灯塔") }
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
        assertEquals(110, gold())
        dialog.findViewById<View>(R.id.btn_ok)!!.performClick()
        assertEquals("已签到", label.text.toString())

        Thread.sleep(2100) // the sign button takes one tap in 2 seconds
        sign.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("您今天已经签到了", ShadowToast.getTextOfLatestToast())
        assertEquals(110, gold())
    }
}
