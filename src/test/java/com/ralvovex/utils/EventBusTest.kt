package com.ralvovex.utils

import com.ralvovex.entity.AddOperaBean
import com.ralvovex.entity.LoginOperaBean
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A login or logout posted on the bus under any of its names (RxBus, MessageBus, AppEventBus are
 * imports of it) reaches the subscribers of LoginOperaBean, and only them.
 */
class EventBusTest {
    @Test
    fun loginPostedReachesLoginSubscriberOnly() {
        val logins = mutableListOf<Int>()
        val others = mutableListOf<Any>()
        val login = EventBus.instance.toObservable(LoginOperaBean::class.java).subscribe { logins += it.state }
        val other = EventBus.getInstance().toObservable(AddOperaBean::class.java).subscribe { others += it }

        EventBus.getInstance().post(LoginOperaBean(1))
        EventBus.instance.post(LoginOperaBean(0))
        login.dispose()
        EventBus.getInstance().post(LoginOperaBean(1))
        other.dispose()

        assertEquals(listOf(1, 0), logins)
        assertEquals(emptyList<Any>(), others)
    }
}
