/*
 * Robolectric tests of MainActivity, started through MainScreens against the stub server. They
 * cover the privacy agreement on a first start, accepting or declining it, the tab an event opens,
 * and the permissions asked at start. They also check the picks page's content and its banner
 * spacing. Each test starts from a reset stub server with no logged-in user.
 */
package com.drarilor.ui

import android.Manifest
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.drarilor.R
import com.drarilor.ui.MainScreens.page
import com.drarilor.ui.good.goodbooks.GoodBooksFragment
import com.ralvovex.dialog.PrivacyDialog
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.Constants
import com.ralvovex.utils.DensityUtils
import com.ralvovex.utils.PrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import pub.devrel.easypermissions.EasyPermissions
import stub.server.StubServer
import testing.TestSupport

/**
 * A fixed screen size keeps the pages laid out, which MainScreens.shownTexts needs because it
 * skips views with no visible rect.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class MainActivityTest {

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.reset()
        TestSupport.logout()
    }

    @Test
    fun firstStartShowsTheAgreementThenThePicksFromTheServer() {
        // agreed = false skips storing an accepted agreement, so the dialog appears on this start.
        val activity = MainScreens.launch(agreed = false)
        val agreement = ShadowDialog.getLatestDialog()
        assertTrue(agreement is PrivacyDialog && agreement.isShowing)
        assertTrue(agreement.findViewById<TextView>(com.ralvovex.R.id.tvContent)!!.text.contains("《隐私条款》和《用户协议》"))

        agreement.findViewById<View>(com.ralvovex.R.id.tvConfirm)!!.performClick()
        assertFalse(agreement.isShowing)
        assertFalse(activity.isFinishing)
        // With a default of 0, reading 1 proves that the confirm click stored the value.
        assertEquals(1, PrefsUtils.getIntPreference(activity, AppConfig.protocolKey, 0))
        // Once the agreement is accepted, the pager opens on item 1.
        assertEquals(1, activity.findViewById<ViewPager>(R.id.mainpage_viewpager)!!.currentItem)

        // The picks tab opens on 推荐 (channel 0): banners, navigation, then 主编推荐 led by 星河渡口.
        val picks = activity.page<GoodBooksFragment>()
        assertEquals(0, picks.arguments!!.getInt("sex"))
        // The server answer arrives asynchronously, so the test idles until the texts are on
        // screen.
        TestSupport.idleUntil { MainScreens.shownTexts(picks.view!!).containsAll(listOf("分类", "主编推荐", "星河渡口")) }
    }

    @Test
    fun theConstantsEventOpensTheShelfTab() {
        val activity = MainScreens.launch()
        org.greenrobot.eventbus.EventBus.getDefault().post(Constants())
        // The assertion follows without idling, so posting the Constants object on the default
        // greenrobot bus moves the pager to item 0 at once.
        assertEquals(0, activity.findViewById<ViewPager>(R.id.mainpage_viewpager)!!.currentItem)
    }

    @Test
    fun grantingWhatTheStartAsksForGrantsTheCameraItChecks() {
        val asked = shadowOf(MainScreens.launch()).lastRequestedPermission!!.requestedPermissions
        // Granting exactly what the launch requested must be enough for the camera check, so
        // CAMERA has to be among those permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked)
        assertTrue(EasyPermissions.hasPermissions(RuntimeEnvironment.getApplication(), Manifest.permission.CAMERA))
    }

    @Test
    fun decliningTheAgreementClosesItWithTheScreen() {
        val activity = MainScreens.launch(agreed = false)
        val agreement = ShadowDialog.getLatestDialog()
        agreement.findViewById<View>(com.ralvovex.R.id.tvDisAgree)!!.performClick()
        assertFalse(agreement.isShowing)
        assertTrue(activity.isFinishing)
        // The default here is 1, so reading 0 shows that the decline wrote 0 rather than leaving
        // the value unset.
        assertEquals(0, PrefsUtils.getIntPreference(activity, AppConfig.protocolKey, 1))
    }

    @Test
    fun thePicksBannerKeepsItsTopSpace() {
        val activity = MainScreens.launch()
        val picks = activity.page<GoodBooksFragment>()
        TestSupport.idleUntil { MainScreens.shownTexts(picks.view!!).contains("主编推荐") }
        val banner = picks.view!!.findViewById<RecyclerView>(R.id.recyclerview)!!.getChildAt(0)
        assertNotNull(banner.findViewById<View>(R.id.gb_pager))
        // The banner is the list's first child and must sit 8 dp below the list's top.
        assertEquals(DensityUtils.dpToPx(activity, 8f), banner.top)
    }
}
