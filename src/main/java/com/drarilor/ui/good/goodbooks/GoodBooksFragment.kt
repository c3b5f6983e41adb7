/*
 * Shows one category of featured books as a RecyclerView whose sections are vlayout delegate
 * adapters built from the presenter's page data. initViewAndData reads the "sex" argument and
 * wraps the list in a load-status view whose retry reloads. It then sets up the layout manager,
 * attaches the presenter and requests data. The presenter callback either toasts its message or
 * builds the sections in order. Book taps open a detail screen with a shared cover transition, and
 * title-bar taps open a list screen. A Handler-driven runnable can refresh a
 * day/hour/minute/second countdown once a second.
 */
package com.drarilor.ui.good.goodbooks

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.ralvovex.base.BaseFragment
import com.ralvovex.entity.Book
import com.ralvovex.entity.FeaturedPageData
import com.ralvovex.utils.AppUtils
import com.ralvovex.widget.book.BookAdapter
import com.ralvovex.widget.book.BookAdapterFactory
import com.ralvovex.widget.status.LoadStatusView
import com.ralvovex.widget.status.OnRetryListener
import com.drarilor.R
import com.drarilor.base.showToast
import com.drarilor.ui.bookdetail.BookDetailActivity
import com.drarilor.ui.more.MoreListActivity
import kotlinx.android.synthetic.main.fragment_booklist.*
import java.text.SimpleDateFormat

/**
 * Implements the presenter's view callbacks and three BookAdapter listener interfaces, so the
 * section adapters call back into this fragment.
 */
class GoodBooksFragment : BaseFragment(), GoodBooksView,
        BookAdapter.OnBookClickListener,
        BookAdapter.OnBarterClickListener,
        BookAdapter.BookLayoutListener{



    /**
     * Section adapters in display order, appended by buildAdapters.
     */
    private val adapters by lazy { mutableListOf<DelegateAdapter.Adapter<*>>() }
    private var adapter: DelegateAdapter? = null
    private val presenter: GoodBooksPresenter by lazy { GoodBooksPresenter() }
    /**
     * Null until initViewAndData builds it, so the show* callbacks do nothing before then.
     */
    private var statusHelper: LoadStatusView? = null

    private fun initRecyclerView() {
        // Throws if the fragment is not attached, so this must run from initViewAndData.
        val layoutManager = VirtualLayoutManager(activity!!)
        recyclerview.layoutManager = layoutManager
        //处理RecyclerView中含有多个ViewType的情况
        val viewPool = RecyclerView.RecycledViewPool()
        recyclerview.setRecycledViewPool(viewPool)
        // A dedicated pool that keeps up to 20 recycled holders of view type 0.
        viewPool.setMaxRecycledViews(0, 20)
        adapter = DelegateAdapter(layoutManager, true)
        adapter?.setAdapters(adapters)
        recyclerview.adapter = adapter
    }

    /**
     * Replaced by the "sex" argument; it selects the data requested and is passed to the
     * navigation section and to the more-list screen.
     */
    private var sex: Int = 1

    override fun initViewAndData() {
        // Requires creation through create(); getInt yields 0 if the bundle exists but lacks the
        // key.
        sex = arguments!!.getInt("sex")
        val builder = LoadStatusView.Builder(recyclerview)
        builder.setOnRetryListener(object : OnRetryListener {
            override fun onRetry(view: View) {
                loadData()
            }
        })
        statusHelper = builder.build()
        // The status view wraps recyclerview before the list is set up, and the presenter gets its
        // view and context before loadData uses it.
        initRecyclerView()
        initPresenter()
        loadData()
    }

    private fun initPresenter() {
        presenter.attachView(this)
        presenter.context = mContext
    }

    override fun showLoading() {
        statusHelper?.showLoading()
    }

    override fun showMsg(msg: String) {


    }

    override fun showOperaLoading() {
    }

    override fun hideOperaLoading() {
    }

    /**
     * Ending a load switches the status view back to the list content.
     */
    override fun hideLoading() {
        statusHelper?.showContent()
    }

    override fun showError(msg: String, errorCode: String) {
        statusHelper?.showError()
    }

    override fun noData() {
    }

    companion object {
        /**
         * The value goes into the arguments bundle, which the fragment framework restores when it
         * recreates the fragment.
         */
        fun create(sex: Int): GoodBooksFragment {
            val fragment = GoodBooksFragment()
            val bundle = Bundle()
            bundle.putInt("sex", sex)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun loadData() {
        // A null data value means failure and shows the message; activity!! requires the fragment
        // to still be attached when the callback arrives.
        presenter.getFeaturedPageData(sex) { data, message ->
            if (data == null) activity!!.showToast(message)
            else bindPageData(data)

        }

    }

    override fun getLayoutViewId() = R.layout.fragment_booklist

    private fun bindPageData(data: FeaturedPageData) {
        buildAdapters(data)
    }


    private fun buildAdapters(data: FeaturedPageData) {
        // If the presenter returns no helper, the setAdapters and footer calls at the end are
        // skipped.
        val helper =
                presenter.setupRecyclerView(recyclerview)

        // Sections are added in order: banner, the first secondary banner only, navigation, the
        // book lists, then the footer.
        data.banner?.let {
            adapters += presenter.createBannerAdapter(it)
        }

        if (!data.sec_banner.isNullOrEmpty()) {
            adapters += presenter.createSecBannerAdapter(data.sec_banner[0])
        }

        if (!data.navigation.isNullOrEmpty()) {
            adapters += presenter.createNavigationAdapter(data.navigation, sex)
        }

        // book_list must be non-null here, otherwise this throws.
        val list = data.book_list!!

        for (i in 0 until list.size) {

            // A list with null or empty contents adds nothing, not even its title.
            if (!data.book_list[i].list.isNullOrEmpty()) {

                if (data.book_list[i].name.isNotEmpty()) {
                    val titleAdapter = BookAdapterFactory.createTitleAdapter(requireActivity(), data.book_list[i])
                    titleAdapter.setBarterListener(this)
                    // Only a "free" list that has an endtime gets this fragment as its layout
                    // listener.
                    if (data.book_list[i].action_value == "free" && data.book_list[i].endtime != null) {
                        titleAdapter.setLayoutListener(this)
                    }

                    adapters += titleAdapter
                }

                when (list[i].style_type) {

                    // Shows at most three books horizontally: 5 books give the first 3, and 2
                    // books give both.
                    0 -> {
                        val books =
                                if (data.book_list[i].list.size >= 3) {
                                    data.book_list[i].list.take(3)
                                } else {
                                    data.book_list[i].list
                                }
                        val adapter = BookAdapterFactory.createHorizontalAdapter(requireActivity(), books)
                        adapter.setClickListener(this)
                        adapters += adapter
                    }
                    // Same cap of three as style 0, laid out vertically.
                    1 -> {
                        val books =
                                if (data.book_list[i].list.size >= 3) {
                                    data.book_list[i].list.take(3)
                                } else {
                                    data.book_list[i].list
                                }
                        val adapter =
                                BookAdapterFactory.createVerticalAdapter(requireActivity(), books)
                        adapter.setClickListener(this)
                        adapters += adapter
                    }
                    // The first book goes in a vertical row and up to the next three go in a
                    // horizontal one: 6 books give indices 1..3, 3 books give 1 and 2, and 1 book
                    // gives no horizontal row.
                    2 -> {
                        if (data.book_list[i].list.isNotEmpty()) {
                            val verticalBooks =
                                    data.book_list[i].list.take(1)
                            val verticalAdapter = BookAdapterFactory
                                    .createVerticalAdapter(requireActivity(), verticalBooks)
                            verticalAdapter.setClickListener(this)
                            adapters += verticalAdapter

                            if (data.book_list[i].list.size > 1) {
                                val horizontalBooks =
                                        if (data.book_list[i].list.size > 3) data.book_list[i].list.slice(1..3)
                                        else data.book_list[i].list.slice(1 until data.book_list[i].list.size)
                                val horizontalAdapter = BookAdapterFactory
                                        .createHorizontalAdapter(requireActivity(), horizontalBooks)
                                horizontalAdapter.setClickListener(this)
                                adapters += horizontalAdapter
                            }
                        }
                    }
                    else -> {
                    }
                }

            }
        }
        // The footer, with a value of 50f, is appended after all content sections.
        helper?.setAdapters(adapters)

        helper?.addAdapter(BookAdapterFactory.createFooterAdapter(requireActivity(), 50f))

    }

    override fun onBookClick(vh: BaseViewHolder, book: Book, position: Int) {
        AppUtils.reportEvent("Home_soon")
        val intent = Intent(mContext, BookDetailActivity::class.java)
        intent.putExtra("id", book.id)

        intent.putExtra("url", book.cover)

        // The shared element is the tapped cover image under the name "cover"; the target screen
        // needs a view with the same transition name for the animation to match.
        val options = ActivityOptions
                .makeSceneTransitionAnimation(requireActivity(),
                        vh.getView(R.id.iv_book_image) as View, "cover")
        startActivity(intent,options.toBundle())

    }

    /** 正在倒计时的时间 */
    var remainingSeconds: Long = 0
    /**
     * Read by the runnable as the target time passed to formatCountdown.
     */
    private var timeStr = ""
    /**
     * While this is null, the runnable's text updates are skipped.
     */
    private var contentView: View? = null

    /**
     * Bound to the looper of the thread that constructs the fragment, so runnable posts run there.
     */
    private val handler = Handler()
    private val runnable = object : Runnable {
        // Each tick decrements first, then formats and writes the four parts, and reschedules
        // itself only while time remains, so it stops on the tick that reaches 0.
        override fun run() {
            remainingSeconds--
            val timeList = formatCountdown(timeStr).split(":")
            contentView?.findViewById<TextView>(R.id.tv_day)?.text = timeList[0]//天
            contentView?.findViewById<TextView>(R.id.tv_hour)?.text = timeList[1]//时
            contentView?.findViewById<TextView>(R.id.tv_minute)?.text = timeList[2]//分
            contentView?.findViewById<TextView>(R.id.tv_second)?.text = timeList[3]//秒
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    /**
     * 用于计算时差的 倒计时
     * @param timeStr=yyyy-MM-dd HH:mm:ss格式的字符串
     * */
    private fun formatCountdown(timeStr: String?): String {
        if (timeStr == null) return ""

        // The target time is parsed only when the count is negative; the difference from now is
        // truncated to whole seconds.
        if (remainingSeconds < 0) {
            val timeRemaining = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStr)
            remainingSeconds = (timeRemaining.time - System.currentTimeMillis()) / 1000
        }
        var seconds = remainingSeconds//秒
        var minutes = 0L//分钟
        var hours = 0L//小时
        var days = 0L//天

        // Example: 93784 seconds gives 1563 minutes and 4 seconds, then 26 hours and 3 minutes,
        // then 1 day and 2 hours, returned as "1:02:03:04".
        if (seconds >= 60) {
            minutes = seconds / 60
            seconds %= 60

            if (minutes >= 60) {
                hours = minutes / 60
                minutes %= 60

                if (hours >= 24) {
                    days = hours / 24
                    hours %= 24
                }
            }
        }

        // Days are not padded; hours, minutes and seconds are zero-padded to two digits.
        val strDay = days.toString()//天转成字符串
        val strHour = if (hours < 10) "0$hours" else hours.toString()//小时转成字符串
        val strMinute = if (minutes < 10) "0$minutes" else minutes.toString()//分转成字符串
        val strSecond = if (seconds < 10) "0$seconds" else seconds.toString()//秒转成字符串

        return "$strDay:$strHour:$strMinute:$strSecond"
    }

    /**
     * Opens the list screen with this tab's sex value and the section's type and title.
     */
    override fun onBarterClick(type: Int, title: String?) {
        val intent = Intent(mContext, MoreListActivity::class.java)
        intent.putExtra("sex", sex)
        intent.putExtra("type", type)
        intent.putExtra("title", title)
        startActivity(intent)
    }

}
