/*
 * Sizes and places a dialog window each time it starts. onStart sets the animation, gravity and
 * transparent background on the window, turns the two ratios into a height and width, then writes
 * the attributes back and applies the outside-touch setting. Subclasses choose all of these
 * through constructor arguments.
 */
package com.ralvovex.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.view.WindowManager
import com.ralvovex.R

open class BaseDialog(private val context: Context, private val gravity: Int, private val windowAnimations: Int, private val cancelable: Boolean, private val widthRatio: Double, private var heightRatio: Float) : Dialog(context, R.style.BDAlertDialog) {
    override fun onStart() {
        super.onStart()
        val window: Window? = window
        val attributes = window?.apply {
            // 0 means no animation is set here, so the style's own animation stays.
            if (windowAnimations != 0)
                this@apply.setWindowAnimations(windowAnimations)
            this@apply.setGravity(gravity)
            this@apply.setBackgroundDrawableResource(android.R.color.transparent);
        }?.attributes?.apply {
            // 1 fills the screen, 0 wraps the content, (0, 1) is a share of the screen, anything else is pixels
            height =
                if (heightRatio == 1.0f) WindowManager.LayoutParams.MATCH_PARENT else if (heightRatio == 0.0f)
                    WindowManager.LayoutParams.WRAP_CONTENT else
                    (if (heightRatio < 1 && heightRatio > 0)
                        this@BaseDialog.context.resources.displayMetrics.heightPixels * heightRatio else heightRatio).toInt()
            // Above 1 is taken as pixels, otherwise as a share of screen width; 0.8 on a
            // 1080-pixel-wide screen gives 864, and exactly 1 gives the full 1080 pixels rather
            // than MATCH_PARENT.
            width = if (widthRatio > 1) widthRatio.toInt() else
                (this@BaseDialog.context.resources.displayMetrics.widthPixels * widthRatio).toInt()
        }
        // Assigning the edited attributes back is what makes the window apply the new size.
        window?.attributes = attributes
        setCanceledOnTouchOutside(cancelable)
    }
}
