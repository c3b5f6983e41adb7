/*
 * Shows one message's title, time and HTML body. It takes the Message from the "data" extra when
 * there is one. Otherwise it reads the "type" and "parameter" extras, fetches the message through
 * MessageDetailPresenter and fills the same views from the callback. Going back opens MainActivity
 * first when the "from" flag is set.
 */
package com.drarilor.ui.me.messagedetail

import android.content.Intent
import android.os.Bundle
import android.text.Html
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvovex.base.BaseActivity
import com.ralvovex.entity.DataWrapper
import com.ralvovex.entity.response.Message
import com.ralvovex.utils.ToastUtils
import com.drarilor.R
import com.drarilor.ui.MainActivity
import kotlinx.android.synthetic.main.activity_messagedetail.*

@Route(path = "/app/msgDetailActivity")
class MessageDetailActivity : BaseActivity(), MessageDetailView {


    private lateinit var type: String
    private var message: Message? = null
    private var presenter: MessageDetailPresenter?=null
    override fun getLayoutViewId(): Int {
        return R.layout.activity_messagedetail
    }

    override fun initViewAndData(bundle: Bundle?) {
        iv_back.setOnClickListener {
            onBackPressed()
        }
        tv_title.text = "消息详情"

        message = intent.getParcelableExtra("data") as Message?
        if (message != null) {
            tv_messagetitle.text = message!!.title

            // A passed-in Message shows public_at, while a fetched one shows created_at.
            tv_time.text = message!!.public_at
            tv_content.text = Html.fromHtml(message!!.content)
        } else {
            // No message passed in: load it by type and parameter
            type=intent.getStringExtra("type")
            var detailPresenter = MessageDetailPresenter()
            presenter=detailPresenter
            detailPresenter.loadMessageDetail(type, intent.getStringExtra("parameter")) { result, data ->

                if (result) {
                    // When `result` is true, `data` is a DataWrapper<Message>. Otherwise it is the
                    // error String shown below.
                    var message = data as DataWrapper<Message>
                    var detail = message.list
                    tv_messagetitle.text = detail.title

                    tv_time.text = detail.created_at
                    tv_content.text = Html.fromHtml(detail.content)
                } else {
                    ToastUtils.showToast(this, data as String)
                }
            }
        }
    }

    override fun onBackPressed() {
       // The "from" extra defaults to false, so MainActivity is started only when a caller sets
       // it; finish runs in both cases.
       if (intent.getBooleanExtra("from",false)){
           startActivity(Intent(this,MainActivity::class.java))

       }
        finish()
    }


    // These BaseView callbacks are left empty, and a failed detail load is shown by the toast in
    // the callback instead.
    override fun showError(errorType: String?, msg: String?) {
    }

    override fun hideOperaLoading() {
    }

    override fun showOperaLoading() {
    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    override fun showMsg(msg: String?) {
    }

    override fun noData() {
    }


}
