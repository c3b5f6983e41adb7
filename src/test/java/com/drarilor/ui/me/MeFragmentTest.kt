package com.drarilor.ui.me

import android.support.design.widget.BottomNavigationView
import android.widget.TextView
import com.drarilor.R
import com.drarilor.ui.MainScreens
import com.drarilor.ui.MainScreens.page
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer
import testing.TestSupport

@RunWith(RobolectricTestRunner::class)
class MeFragmentTest {

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.reset()
        TestSupport.logout()
    }

    @After
    fun tearDown() = TestSupport.logout()

    @Test
    fun meTabShowsTheUsersNameAndGoldFromTheServer() {
        val user = TestSupport.login("13800000001")
        // The day's sign-in on another device: the server has 110 gold now, the session still 100.
        OkHttpClient().newCall(Request.Builder().url(StubServer.start() + "sign").header("Token", user.token)
            .post(FormBody.Builder().build()).build()).execute().close()
        val activity = MainScreens.launch()
        activity.findViewById<BottomNavigationView>(R.id.menu_tab)!!.selectedItemId = R.id.menu_fragmentthree
        val me = activity.page<MeFragment>().view!!

        TestSupport.idleUntil {
            me.findViewById<TextView>(R.id.tvGold)!!.text.toString() == "110" &&
                me.findViewById<TextView>(R.id.tvMoney)!!.text.toString() == "110"
        }
        TestSupport.idleUntil { MainScreens.shownTexts(me).contains("书虫小林") }
    }
}
