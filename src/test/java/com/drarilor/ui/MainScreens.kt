package com.drarilor.ui

import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.PrefsUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Starting MainActivity as the launcher does, and reading what its pages show. */
object MainScreens {

    /** Launches MainActivity; agreed = the privacy agreement was accepted on an earlier start. */
    fun launch(agreed: Boolean = true): MainActivity {
        if (agreed) PrefsUtils.setIntPreference(RuntimeEnvironment.getApplication(), AppConfig.protocolKey, 1)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The fragment of class T among the activity's pages and their children. */
    inline fun <reified T : Fragment> MainActivity.page(): T {
        val all = supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        return all.filterIsInstance<T>().first()
    }

    /** The texts of the TextViews under view that are shown on screen. */
    fun shownTexts(view: View): List<String> {
        if (!view.isShown || !view.getGlobalVisibleRect(android.graphics.Rect())) return emptyList()
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) } else emptyList()
    }
}
