/*
 * Fills message rows with a plain title and publish time, plus a body rendered from HTML markup.
 */
package com.drarilor.adapter

import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.entity.response.Message
import com.drarilor.R

class MessageAdapter(layoutResId: Int, data: MutableList<Message>) :
    BaseQuickAdapter<Message, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Message?) {
        helper.setText(R.id.tv_title,item?.title)
        helper.setText(R.id.tv_time,item?.public_at)
        val tvContent=helper.itemView.findViewById<TextView>(R.id.tv_subtitle)
        // Html.fromHtml turns tags in the content into styled spans, so the markup shows as
        // formatting rather than as raw tags.
        tvContent.text=Html.fromHtml(item?.content)
    }
}
