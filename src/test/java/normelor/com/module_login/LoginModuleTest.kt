/*
 * Drives the login module's activities under Robolectric the way a user would, typing into fields
 * and tapping views, against the server StubServer runs. Outcomes are checked in the app
 * (BaseApplication's userInfo, AppConfig.token, toasts, labels) and on the server through
 * StubServer.account and lastSmsCode. Server answers arrive asynchronously, so each check of them
 * waits in TestSupport.idleUntil. startServer and dropSession bracket every test.
 */
package normelor.com.module_login

import android.app.Activity
import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.drarilor.ui.MainScreens
import com.drarilor.ui.MainScreens.page
import com.drarilor.ui.me.MeFragment
import com.ralvovex.base.BaseApplication
import com.ralvovex.utils.AppConfig
import normelor.com.module_login.login.LoginActivity
import normelor.com.module_login.myinfo.EditNicknameActivity
import normelor.com.module_login.myinfo.MyInfoActivity
import normelor.com.module_login.registerorpassword.RegisterOrPassActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import testing.TestSupport

/** The login module's screens against the stub server, driven as a user does. */
@RunWith(RobolectricTestRunner::class)
class LoginModuleTest {

    @Before
    fun startServer() {
        StubServer.start()
        // On the server, reset reloads stub-data.json and clears issued tokens, SMS codes and
        // orders, so a nickname changed or an account registered in one test is gone in the next.
        StubServer.reset()
    }

    @After
    fun dropSession() {
        TestSupport.logout()
    }

    @Test
    fun wrongPasswordIsRefusedAndTheRightOneLogsInAndCloses() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = activity.findViewById<EditText>(R.id.etPhone)!!
        val password = activity.findViewById<EditText>(R.id.etPassword)!!
        phone.setText("13800000001")
        activity.findViewById<TextView>(R.id.tv_login)!!.performClick()
        // With a phone but no password, the screen is expected to refuse before asking the server
        // and show the mobileerror string.
        assertEquals(activity.getString(R.string.mobileerror), ShadowToast.getTextOfLatestToast())

        password.setText("wrong")
        activity.findViewById<TextView>(R.id.tv_login)!!.performClick()
        // Any toast other than mobileerror means the server's answer came back; Backend.login
        // answers 400 for a wrong password, so no user is stored and the screen stays open.
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != activity.getString(R.string.mobileerror) }
        assertNull(BaseApplication.getInstance()!!.userInfo)
        assertFalse(activity.isFinishing)

        password.setText("reader01")
        activity.findViewById<TextView>(R.id.tv_login)!!.performClick()
        TestSupport.idleUntil { activity.isFinishing }
        assertEquals("书虫小林", BaseApplication.getInstance()!!.userInfo!!.nick_name)
        // The stored token must also be the one AppConfig holds, since Backend finds the user of
        // each call by the token it carries.
        assertEquals(BaseApplication.getInstance()!!.userInfo!!.token, AppConfig.token)
    }

    @Test
    fun registeringWithTheServersSmsCodeCreatesTheAccountAndLogsIn() {
        val start = Intent(BaseApplication.getInstance(), RegisterOrPassActivity::class.java)
            .putExtra("type", RegisterOrPassActivity.TYPE.REGISTER)
        val activity = Robolectric.buildActivity(RegisterOrPassActivity::class.java, start).setup().get()
        activity.findViewById<EditText>(R.id.etPhone)!!.setText("13900000009")
        activity.findViewById<TextView>(R.id.tvCheckCode)!!.performClick()
        // Backend's sms-send stores a fresh six-digit code per phone and lastSmsCode reads it
        // back, so the test types exactly the code the server will accept.
        TestSupport.idleUntil { StubServer.lastSmsCode("13900000009") != null }

        activity.findViewById<EditText>(R.id.etCheckCode)!!.setText(StubServer.lastSmsCode("13900000009"))
        activity.findViewById<EditText>(R.id.etPassword)!!.setText("secret9")
        // Backend.register checks the phone format, that the phone is unused and that the password
        // is non-empty, then spends the code (a second use fails) and issues a token.
        activity.findViewById<TextView>(R.id.tvConfirm)!!.performClick()
        TestSupport.idleUntil { activity.isFinishing }

        val account = StubServer.account("13900000009")!!
        assertEquals(account["id"].toString().toDouble().toInt(), BaseApplication.getInstance()!!.userInfo!!.id)
        assertEquals(BaseApplication.getInstance()!!.userInfo!!.token, AppConfig.token)
    }

    @Test
    fun aNicknameChangeReachesTheServerAndShowsOnTheMeTab() {
        TestSupport.login()
        val info = Robolectric.buildActivity(MyInfoActivity::class.java).setup().get()
        info.findViewById<android.view.View>(R.id.llNickName)!!.performClick()
        // Robolectric records the started activity instead of launching it, so the test starts the
        // edit screen itself from the captured intent.
        val asked = shadowOf(info).nextStartedActivityForResult

        val edit = Robolectric.buildActivity(EditNicknameActivity::class.java, asked.intent).setup().get()
        assertEquals("书虫小林", edit.findViewById<EditText>(R.id.etName)!!.text.toString())
        edit.findViewById<EditText>(R.id.etName)!!.setText("夜读人")
        edit.findViewById<TextView>(R.id.tvConfirm)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)

        // receiveResult hands the edit screen's result to MyInfoActivity as onActivityResult
        // would; the app is expected to send the new name to the server from there.
        shadowOf(info).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        TestSupport.idleUntil { StubServer.account("13800000001")!!["nick_name"] == "夜读人" }
        TestSupport.idleUntil { info.findViewById<TextView>(R.id.tvNickName)!!.text.toString() == "夜读人" }

        val main = MainScreens.launch()
        main.findViewById<BottomNavigationView>(com.drarilor.R.id.menu_tab)!!.selectedItemId = com.drarilor.R.id.menu_fragmentthree
        TestSupport.idleUntil { MainScreens.shownTexts(main.page<MeFragment>().view!!).contains("夜读人") }
    }

    @Test
    fun anAvatarPickedInMyInfoStaysAfterTheMeTabReloadsTheUser() {
        TestSupport.login()
        val info = Robolectric.buildActivity(MyInfoActivity::class.java).setup().get()
        info.findViewById<android.view.View>(R.id.iv_avatar)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_choosefromgallery)!!.performClick()
        val asked = shadowOf(info).nextStartedActivityForResult

        val picked = java.io.File(info.cacheDir, "new-head.png")
        // A real, decodable 8×8 PNG gives the app image bytes to upload; Backend's add-img refuses
        // a missing or empty image with 400.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, picked.outputStream())
        shadowOf(info).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(picked)))
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "更新头像成功~" }
        val kept = BaseApplication.getInstance()!!.userInfo!!

        // The Me tab reloads the user from the server and keeps what it answers.
        val main = MainScreens.launch()
        main.findViewById<BottomNavigationView>(com.drarilor.R.id.menu_tab)!!.selectedItemId = com.drarilor.R.id.menu_fragmentthree
        // !== waits until the Me tab has replaced the userInfo object with one freshly loaded from
        // the server, not merely until one of its fields changed.
        TestSupport.idleUntil { BaseApplication.getInstance()!!.userInfo !== kept }
        // Backend.userInfo leaves an avatar that starts with http unchanged and puts the host
        // before a relative one, so a full URL saved by the app comes back equal.
        assertEquals(kept.avatar, BaseApplication.getInstance()!!.userInfo!!.avatar)
    }

    @Test
    fun theCityPickerOffersTheProvincesOfTheDataFile() {
        TestSupport.login()
        val info = Robolectric.buildActivity(MyInfoActivity::class.java).setup().get()
        info.findViewById<android.view.View>(R.id.llCity)!!.performClick()

        // The first ListView found in the dialog's view tree, searched depth-first in child order,
        // is taken to be the province list.
        val provinces = (ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithList()).first().adapter
        assertEquals(listOf("北京市", "广东省", "浙江省", "四川省"), (0 until provinces.count).map { provinces.getItem(it).toString() })
    }

    private fun android.view.View.findViewsWithList(): List<ListView> = when (this) {
        is ListView -> listOf(this)
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findViewsWithList() }
        else -> emptyList()
    }

    @Test
    fun myInfoAsksForStorageTooWhenOnlyTheCameraIsAllowed() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        TestSupport.login()
        val info = Robolectric.buildActivity(MyInfoActivity::class.java).setup().get()
        val asked = shadowOf(info).lastRequestedPermission
        assertEquals(true, asked?.requestedPermissions?.contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    @Test
    fun aNicknameTheServerRefusesIsNotKept() {
        // On the second login, Backend.issueToken moves the earlier token into its replaced set.
        // Every later call with that token except sms-send, register, forget-password and
        // app-login then answers 40002 with the message this test waits for.
        TestSupport.signInElsewhere() // the same account logs in elsewhere, so this session is refused
        val info = Robolectric.buildActivity(MyInfoActivity::class.java).setup().get()
        info.findViewById<android.view.View>(R.id.llNickName)!!.performClick()
        val asked = shadowOf(info).nextStartedActivityForResult
        // The result is built by hand with the extra data, skipping the edit screen;
        // MyInfoActivity is expected to read the new name from it.
        shadowOf(info).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("data", "夜读人"))
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "账号已在其他设备登录，请重新登录" }
        assertEquals("书虫小林", BaseApplication.getInstance()!!.userInfo!!.nick_name)
        assertEquals("书虫小林", info.findViewById<TextView>(R.id.tvNickName)!!.text.toString())
    }

    @Test
    fun bindingWeChatWhenItsSignInFailsSaysSo() {
        TestSupport.login()
        val info = Robolectric.buildActivity(MyInfoActivity::class.java).setup().get()
        info.findViewById<android.view.View>(R.id.llWX)!!.performClick()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "授权失败" }
        assertEquals("未绑定", info.findViewById<TextView>(R.id.tvBindWX)!!.text.toString())
    }

    @Test
    fun theCodeCountdownStopsWhenThePhoneDialogCloses() {
        TestSupport.login()
        val info = Robolectric.buildActivity(MyInfoActivity::class.java).setup().get()
        info.findViewById<android.view.View>(R.id.llPhone)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etPhone)!!.setText("13900000009")
        val down = dialog.findViewById<TextView>(R.id.tvDown)!!
        down.performClick()
        TestSupport.idleUntil { !down.isEnabled && down.text.endsWith("s") }
        dialog.findViewById<android.view.View>(R.id.ivClose)!!.performClick()
        val shown = down.text.toString()
        // Three seconds of main-looper time would change the text of a countdown still running, so
        // unchanged text shows that closing the dialog stopped it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertEquals(shown, down.text.toString())
    }

    @Test
    fun aPayLinkNoAppCanOpenLeavesThePageOpen() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true)
        // start() gives the API base ending in app/; without it the URL is the server root, where
        // page/agreement serves the agreement text of the data file.
        val start = Intent(BaseApplication.getInstance(), WebViewActivity::class.java)
            .putExtra("title", "支付").putExtra("url", StubServer.start().removeSuffix("app/") + "page/agreement")
        val page = Robolectric.buildActivity(WebViewActivity::class.java, start).setup().get()
        val web = page.findViewById<android.webkit.WebView>(R.id.webview)!!
        // The client must claim the pay link (true) and get past the fact that no app can open it,
        // leaving the page open.
        assertEquals(true, shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"))
        assertFalse(page.isFinishing)
    }
}
