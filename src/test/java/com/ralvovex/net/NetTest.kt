/*
 * Checks the app's network layer against StubServer. With the network turned off, a repeated
 * similar-books request must give the same data as the online one. A server answer with code 500
 * and no message must raise a ServerException that keeps that code.
 */
package com.ralvovex.net

import android.content.Context
import android.net.ConnectivityManager
import com.ralvovex.base.BaseResponseInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** The app's REST client and its answer check, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class NetTest {

    @Test
    fun offlineARequestIsAnsweredFromTheCache() {
        StubServer.start()
        StubServer.reset()
        val api = RetrofitApi.instance.apiService
        // The server hands out the next three similar books on each call.
        val online = api.getSimilarRecommend("1").blockingFirst().data
        assertNotNull(online)
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        // Backend.similar moves one turn on per call, so a second call that reached the server
        // could answer other books; equal data points to the cached answer.
        assertEquals(online, api.getSimilarRecommend("1").blockingFirst().data)
    }

    @Test
    fun aFailureWithoutMessageKeepsItsCode() {
        val answer = BaseResponseInfo().apply { code = 500 }
        val failure = try {
            ResponseFunc().apply(answer)
            null
        } catch (e: ServerException) {
            e
        }
        assertEquals(500, failure?.code)
    }
}
