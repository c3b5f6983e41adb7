package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf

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
}
