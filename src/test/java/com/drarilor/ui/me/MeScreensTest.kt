/*
 * Runs the settings, feedback, reading history, VIP, messages, recharge and pay screens under
 * Robolectric against StubServer. Each test is signed in first and signed out afterwards. Screens
 * are built with Robolectric.buildActivity and tapped with performClick. TestSupport.idleUntil
 * then waits for network answers before a test checks the screen, the data StubServer recorded
 * (feedback, history, gold) or the next activity started. orderOnThePayPage takes the recharge
 * screen through to the pay page intent used by both pay tests, and RxJavaPlugins hooks are
 * cleared in finally blocks.
 */
package com.drarilor.ui.me

import android.content.Intent
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drarilor.R
import com.drarilor.ui.WebViewActivity
import com.drarilor.ui.me.feedback.FeedbackActivity
import com.drarilor.ui.me.message.MessageListActivity
import com.drarilor.ui.me.messagedetail.MessageDetailActivity
import com.drarilor.ui.me.myvip.MyVipActivity
import com.drarilor.ui.me.recharge.RechargeActivity
import com.drarilor.ui.me.setting.SettingActivity
import com.ralvovex.base.BaseApplication
import com.ralvovex.entity.LoginOperaBean
import com.ralvovex.entity.response.ReadingHistory
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.EventBus
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import testing.TestSupport

/** The Me screens against the stub server, started and tapped as a user does. */
@RunWith(RobolectricTestRunner::class)
class MeScreensTest {

    @Before
    fun startServer() {
        StubServer.start()
        StubServer.reset()
        // Signs in the account that the tests later read back from StubServer as 13800000001.
        TestSupport.login()
    }

    @After
    fun dropSession() {
        TestSupport.logout()
    }

    @Test
    fun logoutEndsTheSessionAndPostsTheLogoutEvent() {
        val events = mutableListOf<Int>()
        // Subscribes before the screen exists so the logout event cannot be missed. Only each
        // event's state is kept.
        val subscription = EventBus.getInstance().toObservable(LoginOperaBean::class.java).subscribe { events += it.state }
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val logout = activity.findViewById<TextView>(R.id.tv_loginout)!!
        // While signed in the logout entry is shown.
        assertEquals(View.VISIBLE, logout.visibility)

        logout.performClick()
        TestSupport.idleUntil { events.isNotEmpty() }
        // Disposed once the event is in, so the subscription does not outlive the test.
        subscription.dispose()

        assertEquals(listOf(0), events)
        assertNull(BaseApplication.getInstance().userInfo)
        assertEquals("", AppConfig.token)
        // After logout the entry hides itself.
        assertEquals(View.GONE, logout.visibility)
    }

    @Test
    fun feedbackWithTypeAndTextReachesTheServer() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val types = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        // Six feedback types are listed. Index 1 is tapped next.
        TestSupport.idleUntil { types.childCount == 6 }

        types.getChildAt(1)!!.performClick()
        activity.findViewById<EditText>(R.id.et_feedcontent)!!.setText("翻页时偶尔会闪一下白屏")
        activity.findViewById<EditText>(R.id.et_feedinfo)!!.setText("13800000001")
        activity.findViewById<TextView>(R.id.tv_submitfeed)!!.performClick()
        // The screen finishes after submitting, so finishing marks the upload as done.
        TestSupport.idleUntil { activity.isFinishing }

        // single() also fails if more than one feedback reached the server.
        val sent = StubServer.feedbacks().single()
        // The chosen type's label is sent as the question field.
        assertEquals("阅读问题", sent["question"])
        assertEquals("翻页时偶尔会闪一下白屏", sent["content"])
        assertEquals("13800000001", sent["cell"])
        // The success event is seen through log lines under the MobclickAgent tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").any { it.msg == "event idea_succeed" })
    }

    @Test
    fun deletingAHistoryRowRemovesItOnTheServer() {
        val activity = Robolectric.buildActivity(HistoryListActivity::class.java).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        // The signed-in account starts with one history row.
        TestSupport.idleUntil { rows.childCount == 1 }

        activity.findViewById<TextView>(R.id.tvEdit)!!.performClick()
        // Edit mode shows each row's select marker before rows can be chosen.
        TestSupport.idleUntil { rows.getChildAt(0)!!.findViewById<View>(R.id.ivSelect)!!.visibility == View.VISIBLE }
        rows.getChildAt(0)!!.performClick()
        activity.findViewById<TextView>(R.id.tvDelete)!!.performClick()
        // The chosen row is gone once the account's history on the server is empty.
        TestSupport.idleUntil { (StubServer.account("13800000001")["history"] as List<*>).isEmpty() }
    }

    /**
     * The w360dp-h1200dp qualifier gives a screen tall enough to lay out all three goods rows.
     */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    fun vipPageShowsTheServersGoods() {
        val activity = Robolectric.buildActivity(MyVipActivity::class.java).setup().get()
        val goods = activity.findViewById<RecyclerView>(R.id.rvVipGoods)!!
        TestSupport.idleUntil { goods.childCount == 3 }

        val shown = (0 until 3).map { goods.getChildAt(it)!! }
        assertEquals(listOf("月度会员", "季度会员", "年度会员"), shown.map { it.findViewById<TextView>(R.id.tvTitle)!!.text.toString() })
        // Prices are checked as shown text, with the ￥ sign and one decimal place.
        assertEquals(listOf("￥18.0", "￥45.0", "￥158.0"), shown.map { it.findViewById<TextView>(R.id.tvMoney)!!.text.toString() })
    }

    @Test
    fun theMessagesListOpensANoticesDetail() {
        val list = Robolectric.buildActivity(MessageListActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerview)!!
        TestSupport.idleUntil { rows.childCount > 0 }
        // The title is read before the click so the detail screen can be compared with it.
        val title = rows.getChildAt(0)!!.findViewById<TextView>(R.id.tv_title)!!.text.toString()

        rows.getChildAt(0)!!.performClick()
        val opened = shadowOf(list).nextStartedActivity
        // Building the detail from the captured intent gives it exactly the extras the list sent.
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, opened).setup().get()
        assertEquals(title, detail.findViewById<TextView>(R.id.tv_messagetitle)!!.text.toString())
        assertTrue(detail.findViewById<TextView>(R.id.tv_content)!!.text.isNotEmpty())
    }

    @Test
    fun aRechargeOrderOpensThePayPageAndTheUnpaidAnswerLeavesGoldUnchanged() {
        val payPage = orderOnThePayPage()
        assertEquals(WebViewActivity::class.java.name, payPage.component!!.className)
        // type 1 is the pay page. The agreement page test below uses type 2.
        assertEquals(1, payPage.getIntExtra("type", 0))

        // Back from the payment app: the page queries the trade, which the billing stand-in answers unpaid.
        val pay = Robolectric.buildActivity(WebViewActivity::class.java, payPage).setup().pause().resume().get()
        // The page closes after its status check answers.
        TestSupport.idleUntil { pay.isFinishing }
        assertEquals("支付失败~", ShadowToast.getTextOfLatestToast())
        // Gold stays at 100, compared exactly (delta 0.0), so the unpaid answer credited nothing.
        assertEquals(100.0, (StubServer.account("13800000001")!!["gold"] as Number).toDouble(), 0.0)
    }

    @Test
    fun thePayPageClosedBeforeItsStatusCheckChecksNothing() {
        val pay = Robolectric.buildActivity(WebViewActivity::class.java, orderOnThePayPage()).setup()
        val settings = pay.get().findViewById<WebView>(R.id.webview)!!.settings
        // The WebView must never allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.mixedContentMode)
        // Back from the payment app, then closed within the three seconds before the check.
        pay.pause().resume().pause().stop().destroy()
        // 4.5 seconds of wall-clock time, past the three seconds before the check.
        val end = System.currentTimeMillis() + 4500
        // idleUntil keeps running the looper until the real clock passes that point.
        TestSupport.idleUntil { System.currentTimeMillis() > end }
        // The latest toast is still the querying message, so nothing after it showed another
        // toast.
        assertEquals("正在查询支付状态...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theAgreementPageSaysWhyItCouldNotLoad() {
        // The account has since been signed in on another device, which ends this session.
        TestSupport.signInElsewhere()
        // type 2 opens the agreement page.
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("type", 2)
        Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()
        // Waits for any toast, then checks its text.
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tappingRechargeBeforeTheOptionsArriveOrdersNothing() {
        // The options' request has not come back yet.
        RxJavaPlugins.setIoSchedulerHandler { TestScheduler() }
        // A TestScheduler runs nothing unless it is advanced, so every io request made by the
        // screen stays pending for the whole test.
        try {
            val recharge = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
            recharge.findViewById<Button>(R.id.btn_recharge)!!.performClick()
            // No activity was started: with no options loaded there is nothing to order.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        } finally {
            // Clears the hook even if the test fails, so other tests get the normal io scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }

    @Test
    fun aHistoryRowChosenInEditModeStaysChosenAfterScrollingAway() {
        // Adds books 2 to 12 through the recently-read endpoint, each at chapter book*100+1 (book
        // 2 → 201). Together with the row already there, this gives 12 rows.
        for (book in 2..12) OkHttpClient().newCall(Request.Builder().url(StubServer.start() + "recently-read").header("Token", AppConfig.token)
            .post(FormBody.Builder().add("novel_id", "$book").add("chapter_id", "${book * 100 + 1}").build()).build()).execute().close()
        val activity = Robolectric.buildActivity(HistoryListActivity::class.java).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        @Suppress("UNCHECKED_CAST")
        val history = (rows.adapter as BaseQuickAdapter<ReadingHistory, *>)
        TestSupport.idleUntil { history.data.size == 12 }
        // A window of a few rows without a cache, scrolled to the end and back: row 0 is bound again.
        rows.setItemViewCacheSize(0)
        // Scrolls, then measures and lays out a 1080 by 300 window, since scrollToPosition takes
        // effect only at the next layout.
        val showFrom = { position: Int ->
            rows.scrollToPosition(position)
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 300)
        }
        // Edit mode must be on before the tap, or the tap would open the book instead of choosing
        // it.
        activity.findViewById<TextView>(R.id.tvEdit)!!.performClick()
        showFrom(0)
        rows.getChildAt(0)!!.performClick()
        // Taken from the adapter data, not the view, because the view will be reused.
        val chosen = history.data[0].book_id
        showFrom(11)
        // Going to the last row and back binds row 0 again on a recycled view, so its chosen state
        // must come from something other than the old view.
        showFrom(0)

        activity.findViewById<TextView>(R.id.tvDelete)!!.performClick()
        // The chosen book is missing from the server history, so the selection survived rebinding.
        TestSupport.idleUntil { (StubServer.account("13800000001")!!["history"] as List<*>).none { (it as Map<*, *>)["book"] == chosen } }
    }

    @Test
    fun theFirstRechargeOfferStrikesTheOldPriceKeepingItsOtherPaintFlags() {
        // The second account is the one these tests give a first-recharge offer.
        TestSupport.login("13800000002", "reader02")
        val recharge = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
        val goods = recharge.findViewById<RecyclerView>(R.id.recyclerview)!!
        // Waits for the first row's old price to be shown, not just for the row to exist.
        TestSupport.idleUntil { goods.childCount > 0 && goods.getChildAt(0)!!.findViewById<View>(R.id.tvOldPrice)!!.visibility == View.VISIBLE }
        val flags = goods.getChildAt(0)!!.findViewById<TextView>(R.id.tvOldPrice)!!.paintFlags
        // Masks to the two flags and needs both, so adding strike-through must not have cleared
        // anti-aliasing.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG, flags and (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG))
    }

    /** Recharge: the options arrive, the first is ordered, and the pay page is what opens. */
    private fun orderOnThePayPage(): Intent {
        val recharge = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
        val goods = recharge.findViewById<RecyclerView>(R.id.recyclerview)!!
        // The recharge button orders nothing until the options have arrived.
        TestSupport.idleUntil { goods.childCount > 0 }
        recharge.findViewById<Button>(R.id.btn_recharge)!!.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var payPage: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in payPage the moment
        // it appears.
        TestSupport.idleUntil { payPage = app.nextStartedActivity; payPage != null }
        return payPage!!
    }
}
