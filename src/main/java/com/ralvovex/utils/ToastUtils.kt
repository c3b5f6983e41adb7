/*
 * Shows toasts through one Toast stored at file level and reused across calls. The object gives
 * Java callers a static wrapper.
 */
package com.ralvovex.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

private var toast: Toast? = null
private var lastMessage: String? = null

fun Context.showToast(message: String?) {
    // A null or empty message shows nothing.
    if (message?.isNotEmpty() == true) {
        if (null == toast) {
            // The shared toast is built from the application context and centred on the screen.
            toast = Toast.makeText(applicationContext,
                    message,
                    Toast.LENGTH_SHORT)
            toast?.setGravity(Gravity.CENTER, 0, 0)
        } else if (lastMessage != message) {
            toast?.setText(message)
            toast?.setDuration(Toast.LENGTH_LONG)
            lastMessage = message
        }

        toast?.show()
    }
}

object ToastUtils {
    @JvmStatic
    fun showToast(context: Context, message: String?) {
        context.showToast(message)
    }
}
