/*
 * Base dialog that applies a window animation, gravity, size, transparent background and
 * outside-touch cancelling each time it starts, on top of the R.style.mDialog theme.
 */
package com.drarilor.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.WindowManager
import com.drarilor.R

open class BaseDialog constructor(mContext: Context, private val gravity: Int, private val windowAnimations: Int,
                                  private val cancelOnTouchOutside: Boolean, private val widthRatio: Double, private val fullHeight: Int)
    : AlertDialog(mContext, R.style.mDialog) {

    private val context: Context = mContext

    override fun onStart() {
        super.onStart()
        val window = window!!
        window.setWindowAnimations(windowAnimations)
        val wl = window.attributes
        window.setGravity(gravity)
        // Only a fullHeight of 1 fills the height; any other value wraps the content.
        wl.height = if (fullHeight == 1) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
        val dm = context.resources.displayMetrics
        // Width is a fraction of the screen width; for example 1080 px at 0.8 gives 864 px.
        wl.width = (dm.widthPixels * widthRatio).toInt()
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.attributes = wl
        setCanceledOnTouchOutside(cancelOnTouchOutside)
    }

}
