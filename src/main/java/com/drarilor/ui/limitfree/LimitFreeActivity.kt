/*
 * Shows a list of books loaded by LimitFreePresenter, with loading, error and empty states and an
 * optional countdown to an end time. Setup wires the back and retry buttons and then creates the
 * presenter. The presenter answers with showBooks or showError. showBooks rebuilds the
 * RecyclerView's adapters on every call and starts the countdown when an end time is present. The
 * countdown keeps its state in remainingSeconds and endTime, shared by a Handler runnable that
 * ticks each second and by formatRemaining. Pending ticks are removed in onDestroy.
 */
package com.drarilor.ui.limitfree

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.base.BaseActivity
import com.ralvovex.entity.Book
import com.ralvovex.entity.DataWrapper
import com.ralvovex.utils.ToastUtils
import com.ralvovex.widget.book.BookAdapter
import com.ralvovex.widget.book.BookAdapterFactory
import com.ralvovex.widget.status.LoadStatusView
import com.ralvovex.widget.status.OnRetryListener
import com.drarilor.R
import com.drarilor.ui.bookdetail.BookDetailActivity
import sql.isNonEmpty
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList

@Route(path = "/app/limitFreeActivity")
class LimitFreeActivity : BaseActivity(), LimitFreeView ,
    BookAdapter.OnBookClickListener {

    /**
     * Read from the intent on first use, which is initPresenter or a retry; defaults to 0.
     */
    private val type: Int by lazy{
        intent.getIntExtra("type", 0)
    }
    private var adapter: BookAdapter? = null
    private var adapterList: LinkedList<DelegateAdapter.Adapter<*>>? = null
    private var presenter: LimitFreePresenter? = null
    private var stateLayout: LoadStatusView? = null

    /**
     * Seconds left until endTime. A negative value makes formatRemaining recompute it from
     * endTime. Since it starts at 0, the first tick's decrement to -1 is what triggers the first
     * computation.
     */
    private var remainingSeconds : Long = 0
    private var endTime : String = ""
    private val handler = Handler()
    /**
     * Each tick decrements the count, then shows it split into the four fields of
     * formatRemaining's "d:hh:mm:ss" string.
     */
    private val countdownTask = object : Runnable {
        override fun run() {


            remainingSeconds--

            val timeRemaining = formatRemaining(endTime).split(":")
            // 四个 TextView 分别显示天、小时、分钟和秒
            findViewById<TextView>(R.id.tvDay).text = timeRemaining[0]
            findViewById<TextView>(R.id.tvHour).text = timeRemaining[1]
            findViewById<TextView>(R.id.tvMinute).text = timeRemaining[2]
            findViewById<TextView>(R.id.tvSecond).text = timeRemaining[3]

            // Rescheduling stops once the count reaches 0. An end time already past leaves it
            // negative, so one tick shows 0:00:00:00 and stops.
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1000) // 每隔一秒执行一次
            }
        }
    }

    override fun getLayoutViewId(): Int {
        return R.layout.activity_limit_free
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "限时免费"
        // The status view wraps the list, and retry reloads with the same type.
        val builder = LoadStatusView.Builder(findViewById<RecyclerView>(R.id.recyclerview))
        builder.setOnRetryListener(object : OnRetryListener{
                override fun onRetry(view: View?) {
                    presenter?.loadBooks(type)
                }
            })
        stateLayout = builder.build()

        // This list must exist before the presenter loads, because showBooks fills it.
        adapterList = LinkedList()
        initPresenter()
    }

    override fun noData() {
    }

    override fun showError(errorMsg: String?, logInfo: String?) {
        ToastUtils.showToast(this, errorMsg)
        stateLayout?.showError()
    }

    /**
     * Shows the list's content state.
     */
    override fun hideLoading() {
        stateLayout?.showContent()
    }

    override fun showLoading() {
        stateLayout?.showLoading()
    }

    override fun showMsg(errorMsg: String?) {
    }

    override fun showOperaLoading() {
    }

    override fun hideOperaLoading() {
    }

    override fun showBooks(bean: DataWrapper<List<Book>>) {

        if(bean.endtime.isNonEmpty()){
            startCountdown(bean.endtime)
            findViewById<LinearLayout>(R.id.llTime).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.llTime).visibility = View.GONE
        }

        // Each call installs a fresh layout manager and DelegateAdapter, so a reload replaces the
        // previous list rather than appending to it.
        val delegateAdapter = presenter?.setupRecyclerView(findViewById(R.id.recyclerview))
        adapterList?.clear()

        // The book adapter and a 50f footer are added only when the list has items.
        if (bean.list?.isNotEmpty() == true) {
            adapter = BookAdapterFactory.createVerticalAdapter(this, bean.list)
            adapter?.setClickListener(this)
            adapterList?.add(adapter!!)
            adapterList?.add(BookAdapterFactory.createFooterAdapter(this, 50f))
        }

        // This is set even when nothing was added, so adapters from an earlier load are cleared.
        delegateAdapter?.setAdapters(adapterList)

        // A null list and an empty list both show the empty state.
        if (bean.list == null) {
            stateLayout!!.showEmpty()
        } else if (bean.list!!.isEmpty()) {
            stateLayout!!.showEmpty()
        } else {
            stateLayout!!.showContent()
        }

    }

    /**
     * Opens the detail screen with the book's id under the "id" extra.
     */
    override fun onBookClick(holder: BaseViewHolder?, book: Book?, position: Int) {
        var intent = Intent(mContext,BookDetailActivity::class.java)
        intent.putExtra("id",book?.id)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending tick stops the runnable from touching views after the activity is
        // destroyed.
        handler.removeCallbacks(countdownTask)
    }

    private fun initPresenter() {
        presenter = LimitFreePresenter()
        presenter?.attachView(this)
        // Context is set before loading, because the presenter's setupRecyclerView forces it
        // non-null when showBooks runs.
        presenter?.context = this
        presenter?.loadBooks(type)
    }

    private fun startCountdown(endTimeStr: String) {
        endTime = endTimeStr
        // While remainingSeconds is still 0 this call computes nothing; the posted tick does the
        // first calculation.
        formatRemaining(endTimeStr)
        handler.post(countdownTask)
    }

    /**
     * Splits the seconds into days, hours, minutes and seconds, zero-padding all but days. For
     * example, 90061 s gives 1501 min 1 s, then 25 h 1 min, then 1 day 1 h, so the result is
     * "1:01:01:01".
     */
    private fun formatRemaining(endTimeStr: String): String {
        // 计算剩余时间
        if (remainingSeconds < 0) {
            // Parses in the device's default time zone. SimpleDateFormat.parse throws
            // ParseException when the text does not match the pattern.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            val endDate: Date = dateFormat.parse(endTimeStr)
            val currentTime = System.currentTimeMillis()
            remainingSeconds = endDate.time - currentTime
            // Integer division drops the leftover milliseconds.
            remainingSeconds /= 1000;
        }


        // 计算剩余时间
        // An end time already passed counts as zero.
        var remainingTimeInSeconds = remainingSeconds.coerceAtLeast(0)

        // 如果总时间达到 60 秒，则计算出分钟数
        var minutes = 0L
        if (remainingTimeInSeconds >= 60) {
            minutes = remainingTimeInSeconds / 60
            remainingTimeInSeconds %= 60
        }

        // 如果总时间达到 60 分钟，则计算出小时数
        var hours = 0L
        if (minutes >= 60) {
            hours = minutes / 60
            minutes %= 60
        }

        // 如果总时间达到 24 小时，则计算出天数
        var days = 0L
        if (hours >= 24) {
            days = hours / 24
            hours %= 24
        }

        // 拼接剩余时间的字符串
        val timeRemaining = StringBuilder()
        timeRemaining.append("$days:")
        timeRemaining.append("${if(hours < 10) "0$hours" else hours}:")
        timeRemaining.append("${if(minutes < 10) "0$minutes" else minutes}:")
        timeRemaining.append(if(remainingTimeInSeconds < 10) "0${remainingTimeInSeconds}" else remainingTimeInSeconds)
        return timeRemaining.toString();

    }
}
