/*
 * Returns true for each event, so the view's own touch handling never runs.
 */
package com.drarilor.ui.reading

import android.view.MotionEvent
import android.view.View

internal object TouchConsumer : View.OnTouchListener {
    //消费Touch事件
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}
