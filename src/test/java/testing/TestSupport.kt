package testing

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ralvovex.base.BaseApplication
import com.ralvovex.entity.response.UserInfo
import com.ralvovex.utils.AppConfig
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * Helpers for tests that go through the app against the stub server (stub.server.StubServer):
 * the app's calls run on RxJava's io thread and deliver on the main looper.
 */
object TestSupport {

    /** Runs the main looper, sleeping briefly between runs, until cond holds; fails after timeoutMs. */
    @JvmStatic
    @JvmOverloads
    fun idleUntil(timeoutMs: Long = 10000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met within $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    /**
     * Logs an account of stub-data.json in at the server and keeps the session as the login screen
     * does (BaseApplication's userInfo, AppConfig.token). Call it after the application exists.
     */
    @JvmStatic
    @JvmOverloads
    fun login(phone: String = "13800000001", password: String = "reader01"): UserInfo {
        val form = FormBody.Builder().add("account", phone).add("password", password).build()
        val answer = OkHttpClient().newCall(Request.Builder().url(StubServer.start() + "app-login").post(form).build())
            .execute().use { it.body()!!.string() }
        val user = Gson().fromJson(JsonParser.parseString(answer).asJsonObject["data"], UserInfo::class.java)
            ?: throw AssertionError("login failed: $answer")
        AppConfig.token = user.token
        BaseApplication.getInstance()!!.userInfo = user
        return user
    }

    /**
     * The account signs in on another device: the session held here (logged in first if there is
     * none) is refused by the server (40002) from now on.
     */
    @JvmStatic
    fun signInElsewhere() {
        val mine = AppConfig.token.ifEmpty { login().token }
        login()
        AppConfig.token = mine
    }

    /** Drops the session kept by login (AppConfig.token outlives a test otherwise). */
    @JvmStatic
    fun logout() {
        AppConfig.token = ""
        BaseApplication.getInstance()?.userInfo = null
    }
}
