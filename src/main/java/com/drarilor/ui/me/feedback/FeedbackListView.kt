/*
 * Extends BaseView with a callback that receives the feedback types to show.
 */
package com.drarilor.ui.me.feedback

import com.ralvovex.base.BaseView
import com.ralvovex.entity.response.FeedBackBean

interface FeedbackListView:BaseView {

    fun showFeedbackList(list:MutableList<FeedBackBean>)
}
