/*
 * FrameLayout holding a page state from State, and every constructor starts it at CONTENT_TYPE so
 * the lateinit field is always set.
 */
package com.solrelin.widgets.pagelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PageLayout : FrameLayout {
  private lateinit var mState: State

  constructor(context: Context) : super(context) {
    mState = State.CONTENT_TYPE
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    mState = State.CONTENT_TYPE
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    mState = State.CONTENT_TYPE
  }

    /**
     * The states a page can be in: empty, loading, error, content or custom.
     */
    enum class State {
        EMPTY_TYPE, LOADING_TYPE, ERROR_TYPE, CONTENT_TYPE, CUSTOM_TYPE
    }
}
