package com.drarilor.ui.type

import com.ralvovex.base.BaseView

/**
 * TypeActivity's view; the presenter answers through callbacks, so nothing beyond BaseView.
 */
interface TypeView : BaseView
