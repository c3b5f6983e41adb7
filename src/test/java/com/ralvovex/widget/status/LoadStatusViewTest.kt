/*
 * Builds a LoadStatusView around a child of a FrameLayout in a bare activity and expects it to
 * slot in between the two. showError must show a panel at child index 1 whose tap reaches the
 * retry listener. After showLoading then hideLoading, that panel must be gone and must no longer
 * retry.
 */
package com.ralvovex.widget.status

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The error state covers the wrapped view and a tap on it calls the retry listener; the content state
 * uncovers the view, and taps then retry nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoadStatusViewTest {
    @Test
    fun errorTapRetriesAndContentUncovers() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        val list = View(activity)
        root.addView(list)
        activity.setContentView(root)
        val retried = mutableListOf<View>()
        val status = LoadStatusView.Builder(list).setOnRetryListener { retried += it }.build()
        assertSame(status, list.parent)
        assertSame(root, status.parent)

        status.showError()
        val panel = status.getChildAt(1) as ViewGroup
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals("加载失败，点击重试", (panel.getChildAt(1) as TextView).text.toString())
        panel.performClick()
        assertEquals(1, retried.size)

        status.showLoading()
        status.hideLoading()
        assertEquals(View.GONE, panel.visibility)
        // performClick runs a click listener even on a GONE view, so the count holding at 1 shows
        // that the click itself no longer leads to a retry.
        panel.performClick()
        assertEquals(1, retried.size)
    }
}
