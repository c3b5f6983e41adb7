/*
 * Fetches about-us content once, stores it in info and fills the page's text views from it. The
 * agreement list xy drives up to three rows: bindInfo reveals a row only when xy has an entry at
 * its index. The row click handlers open the entry at that same index in a web view, titled with
 * its title. The base activity's hooks split the work: the layout id, the header and version text,
 * the load in initData, and the click wiring in initListener.
 */
package com.drarilor.ui.me

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvovex.base.BaseActivity2
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.AboutUs
import com.ralvovex.net.RetrofitApi
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.ToastUtils
import com.drarilor.R

class AboutUsActivity : BaseActivity2() {

    /**
     * Set only when the response code is 200; bindInfo and the three row click handlers read it
     * afterwards.
     */
    private lateinit var info: AboutUs
    override fun initData() {
        loadData()
    }

    private fun loadData() {
        // runRxLambda takes the request, a success handler and an error handler; a non-200 code or
        // a thrown error only shows a toast, so info stays unset and nothing is bound.
        runRxLambda(RetrofitApi.instance.apiService.getAboutUs(),
            { response ->
                if (response.code == 200) {
                    info = response.data!!.list
                    bindInfo()
                } else {
                    ToastUtils.showToast(this, response.message)
                }
            }, { throwable ->
                ToastUtils.showToast(this, throwable?.message)
            }
        )
    }

    private fun bindInfo() {
        val tvDesc = findViewById<TextView>(R.id.tvDesc)
        // company and question are parsed as HTML into styled text, while right and foot are shown
        // as plain strings.
        tvDesc.text = Html.fromHtml(info.company)
        val tvContract = findViewById<TextView>(R.id.tvContract)
        tvContract.text = Html.fromHtml(info.question)
        val tvCopyright = findViewById<TextView>(R.id.tvCopyright)
        tvCopyright.text = info.right
        val tvCompany = findViewById<TextView>(R.id.tvCompany)
        tvCompany.text = info.foot
        // A null or empty agreement list leaves the three agreement rows as the layout defines
        // them.
        if (info.xy.isNullOrEmpty()) {
            return
        }
        if (info.xy!!.isNotEmpty()){
            // Rows are revealed by list size: with two entries, the user protocol and self rows
            // appear but the guide row does not.
            val layout = findViewById<LinearLayout>(R.id.llUserProtocol)
            layout.visibility = View.VISIBLE
            val tvProtocol = findViewById<TextView>(R.id.tvProtocol)
            tvProtocol.text = info.xy!![0].title
        }
        if (info.xy!!.size > 1){
            val layout = findViewById<LinearLayout>(R.id.llSelf)
            layout.visibility = View.VISIBLE
            val tvSelf = findViewById<TextView>(R.id.tvSelf)
            tvSelf.text = info.xy!![1].title
        }
        if (info.xy!!.size > 2){
            val layout = findViewById<LinearLayout>(R.id.llGuide)
            layout.visibility = View.VISIBLE
            val tvGuide = findViewById<TextView>(R.id.tvGuide)
            tvGuide.text = info.xy!![2].title
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Each row opens the xy entry at the index bindInfo used to reveal it: 0 here, 1 and 2
        // below.
        findViewById<LinearLayout>(R.id.llUserProtocol).setOnClickListener {
            CommonUtils.openWebView(info.xy!![0].url, title = info.xy!![0].title)
        }

        findViewById<LinearLayout>(R.id.llSelf).setOnClickListener {
            CommonUtils.openWebView(info.xy!![1].url, title = info.xy!![1].title)
        }

        findViewById<LinearLayout>(R.id.llGuide).setOnClickListener {
            CommonUtils.openWebView(info.xy!![2].url, title = info.xy!![2].title)
        }
    }

    override fun initPreData() {
    }

    override fun initView() {
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "关于我们"

        val appVersion = findViewById<TextView>(R.id.tvAppVersion)
        appVersion.text = "版本：${AppUtils.getVersionName()}"
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_about_us
    }
}
