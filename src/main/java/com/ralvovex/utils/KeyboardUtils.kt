package com.ralvovex.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /**
     * Hides the soft keyboard of the activity's focused view (or of its window when nothing has focus).
     */
    fun hideKeyboard(context: Context) {
        val activity = context as? Activity ?: return
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
