/*
 * Opens MainActivity on its third bottom tab and checks that MeFragment shows the server's current
 * user data, not the values held in the local session. Each test starts with a reset StubServer
 * and a signed-out session, and tearDown signs out again. The page's answers are awaited with
 * TestSupport.idleUntil. The last test destroys the main screen and then posts a logout event,
 * checking that RxJava reports no error.
 */
package com.drarilor.ui.me

import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.view.View
import android.widget.TextView
import com.drarilor.R
import com.drarilor.ui.MainActivity
import com.drarilor.ui.MainScreens
import com.drarilor.ui.MainScreens.page
import com.ralvovex.entity.LoginOperaBean
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.EventBus
import com.ralvovex.utils.PrefsUtils
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import testing.TestSupport

@RunWith(RobolectricTestRunner::class)
class MeFragmentTest {

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.reset()
        // Signs out before every test so a session left over from elsewhere does not change what
        // the page asks for.
        TestSupport.logout()
    }

    @After
    fun tearDown() = TestSupport.logout()

    @Test
    fun meTabShowsTheUsersNameAndGoldFromTheServer() {
        // login returns the session's user, whose token the direct request below sends.
        val user = TestSupport.login("13800000001")
        // The day's sign-in on another device: the server has 110 gold now, the session still 100.
        OkHttpClient().newCall(Request.Builder().url(StubServer.start() + "sign").header("Token", user.token)
            .post(FormBody.Builder().build()).build()).execute().close()
        // The main screen starts only after the direct request. The me page is reached by
        // selecting its bottom tab, and page<MeFragment>() then returns that fragment.
        val activity = MainScreens.launch()
        activity.findViewById<BottomNavigationView>(R.id.menu_tab)!!.selectedItemId = R.id.menu_fragmentthree
        val me = activity.page<MeFragment>().view!!

        // Both gold fields must read 110. Either one still at 100 would mean the page kept the
        // session's value.
        TestSupport.idleUntil {
            me.findViewById<TextView>(R.id.tvGold)!!.text.toString() == "110" &&
                me.findViewById<TextView>(R.id.tvMoney)!!.text.toString() == "110"
        }
        // The nickname is searched for among all texts shown on the page.
        TestSupport.idleUntil { MainScreens.shownTexts(me).contains("书虫小林") }
    }

    @Test
    fun theVipBadgeGoesWhenTheServerNoLongerHasTheUserAsVip() {
        // The session still holds the VIP state of an earlier start; the server's account has none.
        TestSupport.login().apply { is_vip = 1; vip_overdue = "2024-06-01" }
        // Launched after the session was given is_vip 1 and an overdue date, so only the server's
        // answer can clear them.
        val activity = MainScreens.launch()
        activity.findViewById<BottomNavigationView>(R.id.menu_tab)!!.selectedItemId = R.id.menu_fragmentthree
        val me = activity.page<MeFragment>().view!!

        // The deadline text switching to 未开通 shows the server's answer replaced the session's VIP
        // values.
        TestSupport.idleUntil { me.findViewById<TextView>(R.id.tvVIPDeadline)!!.text.toString() == "未开通" }
        assertEquals(View.GONE, me.findViewById<View>(R.id.ivVip)!!.visibility)
    }

    @Test
    fun aLogoutAfterTheMainScreenClosedLeavesItsMeTabAlone() {
        // The local nickname differs from the server's 书虫小林, so waiting for the server name below
        // proves the page loaded.
        TestSupport.login().nick_name = "书虫"
        // Written before MainActivity is built, so its setup already sees the value 1 under
        // AppConfig.protocolKey.
        PrefsUtils.setIntPreference(RuntimeEnvironment.getApplication(), AppConfig.protocolKey, 1)
        // Built with Robolectric directly so the controller is at hand to destroy the activity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<BottomNavigationView>(R.id.menu_tab)!!.selectedItemId = R.id.menu_fragmentthree
        val me = main.get().page<MeFragment>().view!!
        TestSupport.idleUntil { me.findViewById<TextView>(R.id.tvNickname)!!.text.toString() == "书虫小林" }
        main.pause().stop().destroy()

        val errors = mutableListOf<Throwable>()
        // RxJava hands errors it cannot deliver to this handler. Collecting them lets the test
        // check that none occurred.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            // State 0 is the value the settings screen's logout posts, as MeScreensTest checks.
            EventBus.getInstance().post(LoginOperaBean(0))
            // Runs the main looper so any subscriber still registered handles the event now.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // Restores the default handler even if posting throws.
            RxJavaPlugins.setErrorHandler(null)
        }
        assertEquals(emptyList<Throwable>(), errors)
    }
}
