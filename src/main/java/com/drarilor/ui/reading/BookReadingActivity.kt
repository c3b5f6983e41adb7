/*
 * Runs the full-screen novel reader: a ReaderView is wired to an adapter that loads chapters
 * through ReadingPresenter, and the activity adds the toolbar, the settings panels, the payment
 * prompt, a start page and a recommendation page after the last chapter. chapterId and chapterData
 * are the shared state: loadChapter moves chapterId to the previous or next chapter and fetches
 * it, and onChapterLoaded restores the saved page and runs the pay check. Reader preferences are
 * read during initViewAndData and saved again whenever the user changes them. Auto reading and
 * volume-key paging both feed synthetic touch events to the reader view, and onDestroy saves the
 * reading position.
 */
package com.drarilor.ui.reading

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.os.SystemClock
import android.provider.Settings
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ralvovex.base.BaseActivity
import com.ralvovex.entity.SampleBook
import com.ralvovex.entity.ShareData
import com.ralvovex.entity.response.Chapter
import com.ralvovex.entity.response.ChapterData
import com.ralvovex.utils.CommonUtils
import com.ralvovex.utils.LogUtils
import com.ralvovex.utils.LoginEvent
import com.ralvovex.utils.DensityUtils
import com.ralvovex.utils.PrefsUtils
import com.ralvovex.utils.ScreenUtils
import com.ralvovex.utils.StatusBarUtil
import com.ralvovex.utils.ToastUtils
import com.ralvovex.utils.RechargeEvent
import com.ralvovex.utils.GlideUtils
import com.ralvovex.widget.status.LoadStatusView
import com.ralvovex.widget.status.OnRetryListener
import com.zalratec.config.ColorsConfig
import com.zalratec.widget.CoverEffect
import com.zalratec.widget.NoneEffect
import com.zalratec.widget.ReaderView
import com.zalratec.widget.SimulationEffect
import com.zalratec.widget.SlideEffect
import com.drarilor.R
import com.drarilor.db.DBTool
import com.drarilor.dialog.ChapterListDialog
import com.drarilor.dialog.OptionsDialog
import com.drarilor.dialog.PayDialog
import com.drarilor.dialog.ShareDialog
import com.drarilor.ui.MainActivity
import com.drarilor.ui.more.MoreListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 阅读页面
 */
@Route(path = "/app/bookReadingActivity")
class BookReadingActivity : BaseActivity(), ReadingView, SeekBar.OnSeekBarChangeListener,
    CoroutineScope by MainScope() {
    /**
     * Novel id taken from the launching intent, or 0 when the extra is absent; it is the first
     * part of every chapter key and is passed to every fetch and database call.
     */
    internal val novelId by lazy { intent.getIntExtra("novel_id", 0) }

    //是否进入阅读器显示开始页
    private val showStartPage by lazy { intent.getBooleanExtra("start_page", false) }

    //从开始页进来
    private val sampleBook by lazy { intent.getParcelableExtra<Parcelable>("sample_book") as SampleBook }

    /**
     * True while the auto-reading timer runs; toggleToolbar then shows the auto panel in place of
     * the toolbar, and the pay check, a 401 failure and onDestroy clear it.
     */
    private var autoPlaying = false

    /**
     * Seconds between automatic page turns; initSettings and the speed seek bar overwrite this
     * starting value with 15, 10 or 5.
     */
    private var autoIntervalSeconds = 25

    // 自动阅读：模拟点击下一页，并按间隔继续发送
    private val autoPageHandler = Handler(Handler.Callback { message ->
        val readerView = findViewById<ReaderView>(R.id.readerview)
        // The tap goes straight to the view's onTouchEvent, so the activity's OnTouchListener and
        // its top, middle and bottom zones play no part; the coordinates are fixed pixels and do
        // not depend on the screen size.
        simulateTouch(readerView, 930f, 1400f)
        // Each message schedules the next one, so the loop runs until something calls
        // removeCallbacksAndMessages(null).
        message.target.sendEmptyMessageDelayed(0, autoIntervalSeconds * 1000L)
        // Returning false lets the Handler's own handleMessage run as well; the page turn and the
        // rescheduling have already happened by then.
        false
    })

    /**
     * 0 for a normal fetch; the pay dialog sets it to 1, and loadChapter resets it to 0 after a
     * single request, so the paid mode applies to one fetch only.
     */
    private var loadMode = 0
    private var loading = false
    /**
     * Maximum of the chapter progress bar, taken from the "size" extra, while the bar's progress
     * is the chapter's sortrank.
     */
    private var progressMax = 0
    /**
     * Index 0 to 5 into the three parallel background arrays below; it is kept in the "readbg"
     * preference.
     */
    private var bgIndex = 0
    /**
     * X position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a swipe.
     */
    private var downX = 0f
    /**
     * Last brightness chosen on the light seek bar, on the same 0 to 255 scale that
     * setScreenBrightness divides by 255.
     */
    private var brightness = 50
    /**
     * Assigned anew on each showLastPageView call, so it must not be read before the last page has
     * been shown.
     */
    private lateinit var bookAdapters: MutableList<DelegateAdapter.Adapter<*>>

    /**
     * Id of the chapter the reader is positioned on; loadChapter points it at pre_id or next_id
     * before fetching, and -1 in those fields marks the start or the end of the book.
     */
    internal var chapterId: Int? = null
    /**
     * Most recently loaded chapter, whose pre_id and next_id drive navigation and whose pay fields
     * drive checkChapterPay.
     */
    private var chapterData: ChapterData? = null
    /**
     * The six swatch views; index i here matches index i in selectedColorBackgrounds,
     * readerBackgrounds and colorBackgrounds.
     */
    private var colorViews: Array<View>? = null
    private var selectedColorBackgrounds: Array<Int>? = null
    private var readerBackgrounds: Array<Int>? = null
    private var colorBackgrounds: Array<Int>? = null
    private var readerManager: ReaderView.ReaderManager? = null
    private var nightMode = false
    internal var presenter: ReadingPresenter? = null
    private var readerAdapter: ReaderView.Adapter<Chapter, ChapterData>? = null
    private var chapterListDialog: ChapterListDialog? = null
    private var payDialog: PayDialog? = null
    private var loadingView: LoadStatusView? = null
    private var effectButtons: Array<Button>? = null
    /**
     * Created on first use from the options menu and reused afterwards.
     */
    internal var optionsDialog: OptionsDialog? = null
    private var pauseDrawable: Drawable? = null

    private var playDrawable: Drawable? = null
    private var operaProgressDialog: ProgressDialog? = null

    /**
     * When true, the volume keys turn pages instead of changing the volume; the tv_volumenext
     * button flips it.
     */
    private var clickVolume = false

    /**
     * Passed to fetchChapter with each request; it comes from the "autopay" preference (default 1)
     * and is replaced in memory by the pay dialog's choice.
     */
    private var autoPay = 0

    /**
     * The four font buttons, in the same order as the "fonttype" preference values 0 to 3.
     */
    private var fontButtons: Array<Button>? = null
    /**
     * Request code used when the system write-settings screen is opened for the brightness
     * permission.
     */
    private val requestCode = 1123

    /**
     * 设置布局
     */
    override fun getLayoutViewId(): Int {
        // Layout holding the reader view, the toolbar, the bottom bar, the setting panels and the
        // start and last pages.
        return R.layout.activity_book_reading
    }

    /**
     * 初始化
     */
    override fun initViewAndData(savedInstanceState: Bundle?) {
        // Registering here pairs with the unregister call in onDestroy; the recharge and login
        // subscribers below depend on it.
        EventBus.getDefault().register(this)
        StatusBarUtil.clearDarkStatusBar(this)
        StatusBarUtil.setTransparentStatusBar(this)
        // 适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            // Lets the layout extend into the display cutout on Android P and later, so the
            // immersive reader fills the screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        // Modal wait dialog that the presenter drives through showOperaLoading and
        // hideOperaLoading; the user cannot cancel it.
        operaProgressDialog = ProgressDialog(this, R.style.BDAlertDialog)
        operaProgressDialog!!.setMessage("请耐心等待")
        operaProgressDialog!!.setCancelable(false)
        StatusBarUtil.setFullScreen(true, this)
        StatusBarUtil.setImmersiveLayout(this)
        // Must run before initListener and initReader, which dereference the button and swatch
        // arrays with !!.
        initButtons()
        // A missing extra gives 0, which is then sent as a real chapter id on the first fetch.
        chapterId = intent.getIntExtra("chapter_id", 0)
        LogUtils.log("阅读：小说ID:$novelId" + "章节：" + chapterId)
        // The preference stores 1 for night mode and anything else for day mode.
        nightMode = PrefsUtils.getIntPreference(mContext, "readingnight", 0) == 1
        bgIndex = PrefsUtils.getIntPreference(mContext, "readbg", 0)
        // The size extra gives the chapter count used as the progress bar's maximum.
        progressMax = intent.getIntExtra("size", 0)
        val chapterProgressBar = findViewById<SeekBar>(R.id.sbChapterProgress)
        chapterProgressBar.max = progressMax
        autoPay = PrefsUtils.getIntPreference(mContext, "autopay", 1)
        val builder = LoadStatusView.Builder(findViewById<RelativeLayout>(R.id.root))
        builder.setOnRetryListener(object : OnRetryListener {
            override fun onRetry(view: View) {
                // Retry reloads through the reader adapter, which calls loadChapter again with the
                // current chapterId.
                readerAdapter?.refresh()
            }
        })
        loadingView = builder.build()
        initPresenter()
        // Must precede initReader, which copies the saved typeface from the sample TextViews these
        // calls set up.
        initTypefaces()
        initSettings()
        initListener()
        //初始化ToolBar
        initToolbar()
        initReader()
        // Runs last so the start page covers the reader that is already set up behind it.
        initStartPage()
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        // Splits taps into zones: a near-stationary release in the top or bottom quarter is passed
        // to the reader for paging, and one in the middle band closes an open panel or toggles the
        // toolbar.
        findViewById<ReaderView>(R.id.readerview).setOnTouchListener { _, event ->
            val scaledPagingTouchSlop = ViewConfiguration.get(this).scaledPagingTouchSlop
            var handled = false
            val action = event.action
            // Only ACTION_UP is examined; moves and swipes return false and so reach the reader's
            // own touch handling.
            if (action != MotionEvent.ACTION_DOWN) {
                // A release counts as a tap when its horizontal travel since ACTION_DOWN is below
                // the paging slop; for example, with a slop of 32 pixels, a release 10 pixels from
                // downX is a tap.
                if (action == MotionEvent.ACTION_UP && Math.abs(event.x - downX) < scaledPagingTouchSlop) {
                    val y = event.y
                    // With a screen 2000 pixels tall, y below 500 or above 1500 is forwarded to
                    // the reader, and the band in between opens the menus.
                    if (y < ScreenUtils.getScreenHeight(this) / 4) {
                        // Forwarded by hand because this listener returns true for the release,
                        // which would otherwise keep it from the reader.
                        findViewById<ReaderView>(R.id.readerview).onTouchEvent(event)
                    } else if (y > ScreenUtils.getScreenHeight(this) * 3 / 4) {
                        findViewById<ReaderView>(R.id.readerview).onTouchEvent(event)
                    } else if (!dismissPanelsIfShown()) {
                        toggleToolbar()
                    }
                    handled = true
                }
            } else {
                // Recording downX and returning false lets the reader also receive the ACTION_DOWN
                // it needs to track a page turn.
                downX = event.x
            }
            handled
        }
        // 章节进度条仅用于显示
        findViewById<SeekBar>(R.id.sbChapterProgress).setOnTouchListener { _, _ -> true }
        // Each font button sets the reader's paint typeface, then setFontType saves the index,
        // updates the highlight and reloads so the text is laid out again.
        findViewById<Button>(R.id.btn_systemfont).setOnClickListener {
            findViewById<ReaderView>(R.id.readerview).bodyTextPaint.typeface =
                Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
            setFontType(0)
        }
        findViewById<Button>(R.id.btn_hksn).setOnClickListener {
            findViewById<ReaderView>(R.id.readerview).bodyTextPaint.typeface =
                findViewById<TextView>(R.id.tv_hksn).typeface
            setFontType(1)
        }
        findViewById<Button>(R.id.btn_kt).setOnClickListener {
            findViewById<ReaderView>(R.id.readerview).bodyTextPaint.typeface =
                findViewById<TextView>(R.id.tv_kt).typeface
            setFontType(2)
        }
        findViewById<Button>(R.id.btn_yt).setOnClickListener {
            findViewById<ReaderView>(R.id.readerview).bodyTextPaint.typeface =
                findViewById<TextView>(R.id.tv_yt).typeface
            setFontType(3)
        }
        // Button index i maps to an effect in the same order initReader uses for the saved
        // "nexteffect" value, so the saved index and the live effect match.
        for (i in effectButtons!!.indices) {
            effectButtons!![i].setOnClickListener {
                findViewById<ReaderView>(R.id.readerview).setEffect(
                    when (i) {
                        0 -> SimulationEffect(this)
                        1 -> CoverEffect(this)
                        2 -> SlideEffect(this)
                        3 -> NoneEffect(this)
                        else -> SimulationEffect(this)
                    }
                )
                // Saves and highlights the choice only; the new effect object was already set on
                // the view above.
                setEffect(i)
            }
        }
        // 面板的进入、退出动画
        findViewById<TextView>(R.id.tv_choose_font).setOnClickListener {
            findViewById<View>(R.id.include_reading_setting).visibility = View.GONE
            findViewById<View>(R.id.include_reading_setting)
                .startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.reader_panel_out))
            findViewById<View>(R.id.include_changefont).visibility = View.VISIBLE
            findViewById<View>(R.id.include_changefont)
                .startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.reader_panel_in))
        }
        // Selecting swatch i applies background i, saves i as "readbg" and resets every other
        // swatch to its normal drawable, so exactly one swatch looks selected.
        for (i in colorViews!!.indices) {
            colorViews!![i].setOnClickListener {
                colorViews!![i].setBackgroundResource(selectedColorBackgrounds!![i])
                // This ignores night mode; applyReaderTheme is what applies the dark background.
                findViewById<ReaderView>(R.id.readerview).setBackgroundResource(readerBackgrounds!![i])
                bgIndex = i
                PrefsUtils.setIntPreference(mContext, "readbg", i)
                for (j in colorViews!!.indices) {
                    if (j != i) {
                        colorViews!![j].setBackgroundResource(colorBackgrounds!![j])
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_chapter_list).setOnClickListener {
            if (chapterListDialog == null) {
                chapterListDialog = ChapterListDialog(mContext, novelId)
            }
            // The listener is attached again on each click, which replaces any earlier one on the
            // reused dialog.
            chapterListDialog?.setOnChapterSelectedListener(object : ChapterListDialog.OnChapterSelectedListener {
                override fun onChapterSelected(position: Int, id: Int?) {
                    chapterId = id
                    // loadState is static on ReaderView, so this affects the reader as a whole and
                    // not just this instance.
                    ReaderView.loadState = 1
                    // chapterId already holds the chosen id, so the refresh fetches that chapter
                    // as the current position.
                    readerAdapter?.refresh()
                    findViewById<ReaderView>(R.id.readerview).reload()
                }
            })
            chapterListDialog?.show()
        }
        findViewById<TextView>(R.id.tv_reading_setting).setOnClickListener {
            toggleToolbar()
            findViewById<View>(R.id.include_reading_setting).visibility = View.VISIBLE
            findViewById<View>(R.id.include_reading_setting)
                .startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.reader_panel_in))
        }
        findViewById<TextView>(R.id.tv_light).setOnClickListener {
            toggleToolbar()
            findViewById<View>(R.id.include_light_setting).visibility = View.VISIBLE
            findViewById<View>(R.id.include_light_setting)
                .startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.reader_panel_in))
        }
        findViewById<TextView>(R.id.tv_night).setOnClickListener {
            // Flips the mode, recolors the reader at once and stores the mode as 1 or 0.
            nightMode = !nightMode
            applyReaderTheme()
            PrefsUtils.setIntPreference(mContext, "readingnight", if (nightMode) 1 else 0)
        }
        // All three seek bars share this activity's listener, which tells them apart by view id.
        findViewById<SeekBar>(R.id.sb_fontsize).setOnSeekBarChangeListener(this)
        findViewById<SeekBar>(R.id.sb_light).setOnSeekBarChangeListener(this)
        findViewById<SeekBar>(R.id.sb_speed).setOnSeekBarChangeListener(this)
        findViewById<ImageView>(R.id.iv_font_reduce).setOnClickListener {
            val fontSizeSeekBar = findViewById<SeekBar>(R.id.sb_fontsize)
            // The font-size bar is clamped to 0 through 5, the range textSizeFor understands;
            // changing the progress fires onProgressChanged, which applies the new size.
            if (fontSizeSeekBar.progress > 0) {
                val progress = fontSizeSeekBar.progress - 1
                PrefsUtils.setIntPreference(mContext, "readingtextsize", progress)
                fontSizeSeekBar.progress = progress
            }
        }
        findViewById<ImageView>(R.id.iv_font_plus).setOnClickListener {
            val fontSizeSeekBar = findViewById<SeekBar>(R.id.sb_fontsize)
            // Upper bound 5 matches the largest entry of the size table, which is 90.
            if (fontSizeSeekBar.progress < 5) {
                val progress = fontSizeSeekBar.progress + 1
                PrefsUtils.setIntPreference(mContext, "readingtextsize", progress)
                fontSizeSeekBar.progress = progress
            }
        }
        findViewById<TextView>(R.id.tv_slow).setOnClickListener {
            val speedSeekBar = findViewById<SeekBar>(R.id.sb_speed)
            // Speed steps run 0 to 2; onProgressChanged turns them into 15, 10 or 5 seconds.
            if (speedSeekBar.progress > 0) {
                val progress = speedSeekBar.progress - 1
                PrefsUtils.setIntPreference(mContext, "autotime", progress)
                speedSeekBar.progress = progress
            }
        }
        findViewById<TextView>(R.id.tv_fast).setOnClickListener {
            val speedSeekBar = findViewById<SeekBar>(R.id.sb_speed)
            if (speedSeekBar.progress < 2) {
                val progress = speedSeekBar.progress + 1
                PrefsUtils.setIntPreference(mContext, "autotime", progress)
                speedSeekBar.progress = progress
            }
        }
        findViewById<Button>(R.id.btn_systemlight).setOnClickListener {
            // Passing -1 hands brightness back to the system setting.
            setScreenBrightness(-1)
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            readerManager?.nextChapter()
        }
        findViewById<TextView>(R.id.tv_previous).setOnClickListener {
            readerManager?.previousChapter()
        }
        findViewById<TextView>(R.id.tv_volumenext).setOnClickListener {
            clickVolume = !clickVolume
            // playDrawable marks volume paging as on and pauseDrawable as off; their bounds were
            // set in initSettings, which setCompoundDrawables requires.
            findViewById<TextView>(R.id.tv_volumenext).setCompoundDrawables(
                null,
                if (clickVolume) playDrawable else pauseDrawable,
                null,
                null
            )
        }
        findViewById<TextView>(R.id.tv_autonext).setOnClickListener {
            findViewById<View>(R.id.include_reading_setting).visibility = View.GONE
            findViewById<View>(R.id.include_reading_setting)
                .startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.reader_panel_out))
            findViewById<View>(R.id.include_auto).visibility = View.VISIBLE
            findViewById<View>(R.id.include_auto)
                .startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.reader_panel_in))
            // Starting the loop while the auto panel is visible means the first page turn comes
            // one interval later, not at once.
            startAutoPlayLoop()
        }
        findViewById<TextView>(R.id.tv_exit).setOnClickListener {
            findViewById<View>(R.id.include_auto).visibility = View.GONE
            findViewById<View>(R.id.include_auto)
                .startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.reader_panel_out))
            autoPlaying = false
            // Clearing every message stops the loop, including a turn that is already queued.
            autoPageHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 检查章节是否需要付费
     */
    private fun checkChapterPay() {
        // Only a chapter whose can_pay is 0 triggers the flow, and auto reading stops first so the
        // timer does not turn past the locked page.
        if (chapterData != null && chapterData!!.can_pay == 0) {
            autoPlaying = false
            autoPageHandler.removeCallbacksAndMessages(null)
            // A missing pay_info counts as a balance of 0; for example, a price of 30 with
            // user_gold 20 sends the user to recharge without showing the pay dialog.
            if (chapterData!!.price > (chapterData!!.pay_info?.user_gold ?: 0)) {
                CommonUtils.navigateToRecharge("reading")
                ToastUtils.showToast(this, "当前书币不足，请充值~")
                return
            }
            if (chapterData!!.pay_info == null) {
                return
            }
            autoPageHandler.removeCallbacksAndMessages(null)
            // Guards against stacking a second pay dialog when the chapter is reported again while
            // one is open.
            if (payDialog != null && payDialog!!.isShowing) {
                return
            }
            payDialog =
                PayDialog(this, chapterData!!.pay_info!!) { isAuto, autoPay, dialog ->
                    if (isAuto) {
                        this@BookReadingActivity.autoPay = if (autoPay) 1 else 0
                        loadMode = 1
                        readerManager?.setLoadMode(1)
                        loading = true
                        readerAdapter!!.refresh()
                        dialog.dismiss()
                    } else {
                        finish()
                    }
                }
            // Avoids showing a dialog on an activity that is already finishing.
            if (!isFinishing) {
                payDialog?.show()
            }
        }
    }

    /**
     * 按钮初始化
     */
    private fun initButtons() {
        // The order of each array matters: index positions are what the preferences store and what
        // the click handlers pass around.
        fontButtons = arrayOf<Button>(
            findViewById(R.id.btn_systemfont),
            findViewById(R.id.btn_hksn),
            findViewById(R.id.btn_kt),
            findViewById(R.id.btn_yt)
        )
        colorViews = arrayOf<View>(
            findViewById(R.id.view_c_one),
            findViewById(R.id.view_c_two),
            findViewById(R.id.view_c_three),
            findViewById(R.id.view_c_four),
            findViewById(R.id.view_c_five),
            findViewById(R.id.view_c_six)
        )
        // 选中状态的背景色块
        selectedColorBackgrounds = arrayOf(
            R.drawable.reader_swatch_one_checked,
            R.drawable.reader_swatch_two_checked,
            R.drawable.reader_swatch_three_checked,
            R.drawable.reader_swatch_four_checked,
            R.drawable.reader_swatch_five_checked,
            R.drawable.reader_swatch_six_checked
        )
        // 阅读器背景
        readerBackgrounds = arrayOf(
            R.color.reader_bg_one,
            R.color.reader_bg_two,
            R.color.reader_bg_three,
            R.color.reader_bg_four,
            R.color.reader_bg_five,
            R.color.reader_bg_six
        )
        // 未选中状态的背景色块
        colorBackgrounds = arrayOf(
            R.drawable.reader_swatch_one_normal,
            R.drawable.reader_swatch_two_normal,
            R.drawable.reader_swatch_three_normal,
            R.drawable.reader_swatch_four_normal,
            R.drawable.reader_swatch_five_normal,
            R.drawable.reader_swatch_six_normal
        )
        // Order matches the effect numbers 0 to 3 that initReader and the effect click handlers
        // use.
        effectButtons = arrayOf<Button>(
            findViewById(R.id.btn_likebook),
            findViewById(R.id.btn_over),
            findViewById(R.id.btn_slide),
            findViewById(R.id.btn_noeffect)
        )
    }

    /**
     * 初始化字体
     */
    private fun initTypefaces() {
        // Each sample TextView carries one asset font, and the reader later copies the typeface
        // from it, so the TextViews double as the place the fonts are kept.
        val tv_hksn = findViewById<TextView>(R.id.tv_hksn)
        tv_hksn.typeface = Typeface.createFromAsset(assets, "hksnzt.ttf")
        val tv_kt = findViewById<TextView>(R.id.tv_kt)
        tv_kt.typeface = (Typeface.createFromAsset(assets, "kaiti.ttf"))
        val tv_yt = findViewById<TextView>(R.id.tv_yt)
        tv_yt.typeface = Typeface.createFromAsset(assets, "yt.ttf")
    }

    /**
     * Closes the chapter list if it was ever created, and finishes when a pay dialog has ever been
     * created, before the default back handling.
     */
    override fun onBackPressed() {
        if (chapterListDialog != null) {
            chapterListDialog!!.dismiss()
        }
        if (payDialog != null) {
            finish()
        }
        super.onBackPressed()
    }


    /**
     * Adds the shelf, share and options actions handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.reading_menu, menu)
        return true
    }

    override fun onDestroy() {
        // Stores the current page index against the novel and chapter, which onChapterLoaded later
        // reads back through DBTool.loadValue.
        DBTool.instance.saveChapter(
            novelId, readerManager?.getCurrentPage()?.getPageIndex(),
            chapterId ?: 0
        )
        // Resets the shared static load state so the next reader starts from the same state.
        ReaderView.loadState = 1
        autoPlaying = false
        autoPageHandler.removeCallbacksAndMessages(null)
        // Cancels the MainScope coroutines this activity delegates CoroutineScope to.
        cancel()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Both volume keys are consumed on key down while clickVolume is on; paging happens on
            // key up.
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> return clickVolume || super.onKeyDown(keyCode, event)
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * With volume paging on, volume-up sends a tap to a fixed point near the top left and
     * volume-down to one near the bottom right, and both consume the key; with it off, the key
     * falls through to the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> run {
                if (clickVolume) {
                    val readerView = findViewById<ReaderView>(R.id.readerview)
                    simulateTouch(readerView, 190f, 420f)
                    return true
                }
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> if (clickVolume) {
                val readerView = findViewById<ReaderView>(R.id.readerview)
                simulateTouch(readerView, 930f, 1400f)
                return true
            }

            else -> return super.onKeyUp(keyCode, event)
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id == R.id.action_add_bookshelf) {
            if (CommonUtils.isLoggedIn()) {
                // Only logged-in users can add to the shelf; the callback's msg is cast to String
                // for the failure toast.
                presenter?.add2Shelf(
                    novelId
                ) { success: Boolean, msg: Any? ->
                    if (success) ToastUtils.showToast(
                        this@BookReadingActivity,
                        "添加成功"
                    ) else ToastUtils.showToast(
                        this@BookReadingActivity,
                        msg as String
                    )
                }
            } else {
                CommonUtils.navigateToLogin()
            }
        } else if (id == R.id.action_share) {
            // Missing cover, name and url become empty strings, and a missing description gets a
            // default text.
            val shareData = ShareData(
                chapterData?.cover ?: "",
                chapterData?.book_name ?: "",
                chapterData?.share_url ?: "",
                chapterData?.description ?: "精彩章节，等你来看哦~",
                chapterData!!.book_id,
                chapterData!!.id
            )
            ShareDialog(mContext, shareData).show()
        } else if (id == R.id.action_options) {
            // Reused after the first creation; the action listener only closes the dialog.
            if (optionsDialog == null) {
                optionsDialog = OptionsDialog(mContext)
            }
            optionsDialog?.setOnActionListener { optionsDialog?.dismiss() }
            optionsDialog?.show()
        }
        return true
    }

    // 通过反射让溢出菜单显示图标
    @SuppressLint("RestrictedApi")
    override fun onPrepareOptionsPanel(view: View?, menu: Menu?): Boolean {
        if (menu != null) {
            // Only the support MenuBuilder has the hidden method that shows icons in the overflow
            // menu.
            if (menu.javaClass == MenuBuilder::class.java) {
                try {
                    val method = menu.javaClass.getDeclaredMethod(
                        "setOptionalIconsVisible", java.lang.Boolean.TYPE
                    )
                    method.isAccessible = true
                    // Any reflection failure is swallowed, so the menu then just shows without
                    // icons.
                    method.invoke(menu, true)
                } catch (e: Exception) {
                }
            }
        }
        return super.onPrepareOptionsPanel(view, menu)
    }

    /**
     * Font size and speed react live as the bar moves, while brightness waits for the finger to
     * lift, in onStopTrackingTouch.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (seekBar.id == R.id.sb_fontsize) {
            val readerView = findViewById<ReaderView>(R.id.readerview)
            // Same table as textSizeFor: step 3, for example, gives size 70.
            val textSize = when (seekBar.progress) {
                0 -> 40
                1 -> 50
                2 -> 60
                3 -> 70
                4 -> 80
                5 -> 90
                else -> 60
            }
            readerView.setTextSize(textSize)
        } else if (seekBar.id == R.id.sb_light) {
            // 亮度在停止拖动时生效
        } else {
            // autotime
            autoIntervalSeconds = when (seekBar.progress) {
                0 -> 15
                2 -> 5
                else -> 10
            }
        }
    }

    /**
     * Saves the final value of whichever bar was released; brightness is also applied here.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        when (seekBar.id) {
            R.id.sb_fontsize -> PrefsUtils.setIntPreference(mContext, "readingtextsize", seekBar.progress)
            R.id.sb_light -> {
                brightness = seekBar.progress
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without write-settings permission on Android M and later, the user is
                    // offered the settings screen and the method returns before saving or applying
                    // the brightness.
                    if (!Settings.System.canWrite(mContext)) {
                        val builder =
                            AlertDialog.Builder(
                                mContext, R.style.BDAlertDialog
                            )
                        builder.setTitle("调节亮度权限申请")
                        builder.setMessage("开启设置权限，以正常使用调节亮度功能")
                        builder.setCancelable(false)
                        builder.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                        builder.setPositiveButton(
                            "去设置"
                        ) { dialog, which ->
                            val intent =
                                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            // A package: uri opens the permission page for this app only.
                            intent.data = Uri.parse("package:" + packageName)
                            startActivityForResult(intent, requestCode)
                            dialog.dismiss()
                        }
                        builder.show()
                        return
                    }
                }
                // Saved only once the permission check has passed, so a denied attempt leaves the
                // stored value unchanged.
                PrefsUtils.setIntPreference(mContext, "bright", seekBar.progress)
                setScreenBrightness(brightness)
            }

            else -> PrefsUtils.setIntPreference(mContext, "autotime", seekBar.progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    /**
     * 显示网络加载
     */
    override fun showLoading() {
        // Network loading indicator laid over the root layout.
        loadingView?.showLoading()
    }

    /**
     * 隐藏网络加载
     */
    override fun hideLoading() {
        loadingView?.hideLoading()
    }

    /**
     * Blocking modal progress, separate from the inline loading view.
     */
    override fun showOperaLoading() {
        operaProgressDialog?.show()
    }

    override fun hideOperaLoading() {
        operaProgressDialog?.dismiss()
    }

    override fun showMsg(msg: String) {
        popToast(msg)
    }

    override fun showError(errorMsg: String, errorCode: String) {}
    override fun noData() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(rechargeEvent: RechargeEvent) {
        // Status 1 after a recharge reloads the current chapter from its first page so that paid
        // content is fetched; any other status closes the reader.
        if (rechargeEvent.status == 1) {
            readerManager?.getCurrentPage()?.setPageIndex(0)
            readerAdapter?.refresh()
        } else {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(loginEvent: LoginEvent) {
        // Same handling after login: reload from page 0 on status 1, otherwise close.
        if (loginEvent.status == 1) {
            readerManager?.getCurrentPage()?.setPageIndex(0)
            readerAdapter?.refresh()
        } else {
            finish()
        }
    }

    /**
     * 显示最后一页（推荐书籍）
     */
    private fun showLastPageView() {
        // Replaces the reader with a recommendation page showing the book's cover and name, a more
        // link, a shelf link and a list of suggested books.
        val layoutLastPage = findViewById<View>(R.id.layoutLastPage)
        layoutLastPage.visibility = View.VISIBLE
        findViewById<View>(R.id.readerview).visibility = View.GONE
        val tvBookName = findViewById<TextView>(R.id.tvBookName)
        tvBookName.text = chapterData?.book_name
        // Uses the last loaded chapter's cover, so at least one chapter must have loaded before
        // this page is shown.
        val cover = chapterData!!.cover
        val ivBookCover = findViewById<ImageView>(R.id.ivBookCover)
        GlideUtils.loadImage(this, cover, ivBookCover)
        val llMore = findViewById<LinearLayout>(R.id.llMore)
        llMore.setOnClickListener {
            val intent = Intent(mContext, MoreListActivity::class.java)
            intent.putExtra("title", "热门书籍")
            startActivity(intent)
        }
        val ivBack = findViewById<ImageView>(R.id.layoutBack)
        ivBack.setOnClickListener { finish() }
        val rvMoreBooks = findViewById<RecyclerView>(R.id.rvMore)
        // The recycler gets its layout manager and an empty DelegateAdapter first; the
        // sub-adapters are added once the data arrives.
        val recyclerViewAdapter = setupRecycler(rvMoreBooks)
        bookAdapters = ArrayList()
        presenter?.getLastPageData { error, data ->
            if (error != null) {
                ToastUtils.showToast(
                    this@BookReadingActivity,
                    "数据异常"
                )
            } else {
                bookAdapters.add(
                    presenter!!.createListAdapter(
                        this@BookReadingActivity,
                        data!!.list.take(1)
                    )
                )
                // Items 2–4, or as many of them as the list has.
                bookAdapters.add(
                    presenter!!.createGridAdapter(
                        this@BookReadingActivity,
                        data.list.drop(1).take(3)
                    )
                )
                // Adapters are set and attached only on success, so an error leaves the list
                // empty.
                recyclerViewAdapter.setAdapters(bookAdapters)
                findViewById<RecyclerView>(R.id.rvMore).adapter = recyclerViewAdapter
            }
        }
        val layoutBookShelf = findViewById<TextView>(R.id.layoutBookShelf)
        layoutBookShelf.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            // Page 0 of MainActivity is requested so the user lands on the main page at index 0.
            intent.putExtra("selected_page", 0)
            startActivity(intent)
        }
    }

    /**
     * 初始化presenter
     */
    private fun initPresenter() {
        presenter = ReadingPresenter()
        // Attaching the view lets the presenter call back into the show and hide methods below.
        presenter?.attachView(this)
    }

    /**
     * 初始化阅读器
     */
    private fun initReader() {
        readerManager = ReaderView.ReaderManager()
        val readerView = findViewById<ReaderView>(R.id.readerview)
        readerView.setReaderManager(readerManager)
        // The reader addresses three slots: position 0 is the previous chapter, 2 the next and any
        // other value the current one; this adapter turns those slots into chapter ids through
        // chapterData.
        readerAdapter = object : ReaderView.Adapter<Chapter, ChapterData>() {
            override fun getKey(position: Int): String {
                val cid = if (position == 0) chapterData?.pre_id
                else
                    if (position == 2) chapterData?.next_id else chapterId
                // The key is the novel id and chapter id joined as text; for example, novel 12 and
                // chapter 345 give "12345", and a null id yields the text "null".
                return "" + novelId + cid
            }

            override fun getTitle(): String {
                return chapterData?.title ?: ""
            }

            /**
             * 判断是否需要付款
             */
            override fun getCurrentKey(): String {
                // A chapter that is free and not locked gets its real key, while any other
                // chapter, or no data at all, gets "-1".
                return if (chapterData?.price == 0 && chapterData?.can_pay != 0) {
                    "" + novelId + chapterId
                } else {
                    "-1"
                }
            }

            override fun onChapterLoaded(position: Int, data: ChapterData?): Int {
                chapterData = data
                showLastPageIfNeeded()
                var pageIndex = 0
                // A chapter reached from a neighbour opens at page 0 and becomes the current
                // chapter; a reload of the current one resumes at the page saved by onDestroy.
                if (position == 0 || position == 2) {
                    chapterId = data?.id
                } else {
                    pageIndex = DBTool.instance.loadValue(
                        novelId, chapterId ?: 0
                    )
                }
                val tv_toolbartitle = findViewById<TextView>(R.id.tv_toolbartitle)
                tv_toolbartitle.text = chapterData?.title
                // The progress bar shows the chapter's sortrank against progressMax.
                findViewById<SeekBar>(R.id.sbChapterProgress).progress = chapterData?.sortrank ?: 0
                // Runs after every load, so moving onto a locked chapter brings up the pay flow.
                checkChapterPay()
                presenter?.setRecentlyReading(novelId, chapterData!!.id)
                return pageIndex
            }

            /**
             * 加载并返回实体
             */
            override fun loadChapter(position: Int): ChapterData? {
                // Moves chapterId to the neighbour before fetching; with no chapterData yet, both
                // neighbours become null.
                if (position == 0) chapterId =
                    chapterData?.pre_id else if (position == 2) chapterId = chapterData?.next_id
                // A next_id of -1 means the book has ended: chapterId goes back to the current
                // chapter, the recommendation page is shown and nothing loads.
                if (position == 2 && chapterId != null && chapterId == -1) {
                    chapterId = chapterData?.id
                    runOnUiThread { showLastPageView() }
                    return null
                }
                // A pre_id of -1 means the start of the book, so the start page is shown again
                // instead of loading.
                if (position == 0 && chapterId != null && chapterId == -1) {
                    chapterId = chapterData?.id
                    runOnUiThread { initStartPage() }
                    return null
                }
                // With no id to fetch, the chapter already in memory is returned unchanged.
                if (chapterId == null) {
                    return chapterData
                }
                // View changes in this method go through runOnUiThread; the fetch itself returns
                // its result directly as a success flag and a payload.
                runOnUiThread { loadingView?.showLoading() }
                try {
                    val (isSuccess, data) = presenter!!.fetchChapter(
                        novelId, chapterId!!, loadMode, autoPay
                    )
                    // Reset right after the request, so a paid load mode set by the pay dialog
                    // applies to one fetch only.
                    loadMode = 0
                    if (isSuccess) {
                        chapterData = data as ChapterData
                    } else {
                        runOnUiThread {
                            val msg = data as String
                            // A failure message containing 401 stops auto reading and asks the
                            // user to log in while keeping the reader open; any other failure
                            // shows the message and closes the reader.
                            if (msg.contains("401")) {
                                autoPlaying = false
                                autoPageHandler.removeCallbacksAndMessages(null)
                                CommonUtils.navigateToLogin()
                                ToastUtils.showToast(
                                    this@BookReadingActivity,
                                    "需要登录"
                                )
                            } else {
                                ToastUtils.showToast(
                                    this@BookReadingActivity,
                                    msg
                                )
                                finish()
                            }
                        }
                        return null
                    }
                } catch (e: Exception) {
                    // A thrown error only hides the loading view and shows its message; the reader
                    // stays open and the chapter is not replaced.
                    runOnUiThread {
                        loadingView?.hideLoading()
                        ToastUtils.showToast(
                            this@BookReadingActivity,
                            e.message
                        )
                    }
                    return null
                }
                loading = false
                runOnUiThread {
                    loadingView?.hideLoading()
                    showLastPageIfNeeded()
                    val tv_toolbartitle = findViewById<TextView>(R.id.tv_toolbartitle)
                    tv_toolbartitle.text = chapterData?.title
                }
                // Records the chapter just fetched as the novel's recent reading position.
                presenter?.setRecentlyReading(novelId, chapterData!!.id)
                return chapterData
            }

            /**
             * 获取内容
             */
            override fun getContent(data: ChapterData?): String {
                // Each tab becomes two full-width spaces for paragraph indentation, and opening p
                // tags are removed; a null body yields an empty string.
                val content = data?.content?.body?.replace("\t", "　　")?.replace("<p>", "")
                return content ?: ""
            }
        }
        readerView.setAdapter(readerAdapter)
        // Effect numbers 0 to 3 map to simulation, cover, slide and none; unknown values fall back
        // to simulation.
        val nextEffect = PrefsUtils.getIntPreference(mContext, "nexteffect", 0)
        readerView.setEffect(
            when (nextEffect) {
                0 -> SimulationEffect(this)
                1 -> CoverEffect(this)
                2 -> SlideEffect(this)
                3 -> NoneEffect(this)
                else -> SimulationEffect(this)
            }
        )
        val readingTextSize = PrefsUtils.getIntPreference(mContext, "readingtextsize", 2)
        readerView.setTextSize(textSizeFor(readingTextSize))
        val fontSizeSeekBar = findViewById<SeekBar>(R.id.sb_fontsize)
        // Setting the bar's progress also fires onProgressChanged, which applies the same size
        // again.
        fontSizeSeekBar.progress = readingTextSize
        readerView.setBackgroundResource(readerBackgrounds!![bgIndex])
        // Only the saved swatch is marked selected here; the others keep their layout drawables.
        colorViews!![bgIndex].setBackgroundResource(selectedColorBackgrounds!![bgIndex])
        val fontType = PrefsUtils.getIntPreference(mContext, "fonttype", 0)
        readerView.bodyTextPaint.typeface =
            when (fontType) {
                1 -> findViewById<TextView>(R.id.tv_hksn).typeface
                2 -> findViewById<TextView>(R.id.tv_kt).typeface
                3 -> findViewById<TextView>(R.id.tv_yt).typeface
                else -> Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
            }
        // 选中按钮的文字颜色、文字和背景
        fontButtons!![fontType].setTextColor(resources.getColor(R.color.colorPrimary))
        fontButtons!![fontType].setText(R.string.reader_font_in_use)
        fontButtons!![fontType].setBackgroundResource(R.drawable.reader_option_checked)
        effectButtons!![nextEffect].setTextColor(resources.getColor(R.color.colorPrimary))
        effectButtons!![nextEffect].setBackgroundResource(R.drawable.reader_option_checked)
        // Run after the saved background is set so night mode, when on, overrides it.
        applyReaderTheme()
        val padding = readerView.bodyTextPadding
        val height =
            DensityUtils.dpToPx(
                this,
                50f
            )
        // The second entry of the body padding array is replaced with 50dp in pixels, and the
        // whole array is handed back to the reader.
        padding[1] = height
        readerView.setBodyTextPadding(padding)
    }

    /**
     * Maps the stored size step to a text size; for example, the default step 2 gives 60, and
     * out-of-range steps also give 60.
     */
    private fun textSizeFor(readingTextSize: Int): Int {
        return when (readingTextSize) {
            0 -> 40
            1 -> 50
            2 -> 60
            3 -> 70
            4 -> 80
            5 -> 90
            else -> 60
        }
    }

    /**
     * 初始化开始页
     */
    private fun initStartPage() {
        // sampleBook is read only in this branch, so its cast runs only when the start page was
        // requested.
        if (showStartPage) {
            val layoutStartPage = findViewById<View>(R.id.layoutStartPage)
            // Uses the saved day background so the start page matches the reader behind it.
            layoutStartPage.setBackgroundResource(readerBackgrounds!![bgIndex])
            val cover = sampleBook.cover
            val ivBookPoster = findViewById<View>(R.id.layoutStartPage).findViewById<ImageView>(R.id.ivBookCover)
            GlideUtils.loadImage(this, cover, ivBookPoster)
            val tvBookName = findViewById<View>(R.id.layoutStartPage).findViewById<TextView>(R.id.tvBookName)
            tvBookName.text = sampleBook.bookName
            val tvBookAuthor = findViewById<View>(R.id.layoutStartPage).findViewById<TextView>(R.id.tvBookAuthor)
            tvBookAuthor.text = sampleBook.author
            val ivBack = findViewById<View>(R.id.layoutStartPage).findViewById<ImageView>(R.id.ivBack)
            ivBack.setOnClickListener { finish() }
            // Tapping anywhere on the start page hides it and reveals the reader.
            layoutStartPage.setOnClickListener { findViewById<View>(R.id.layoutStartPage).visibility = View.GONE }
        } else {
            val layoutStartPage = findViewById<View>(R.id.layoutStartPage)
            layoutStartPage.visibility = View.GONE
        }
    }

    /**
     * 初始化ToolBar
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        // The title is cleared before installing the toolbar, because the toolbar title view shows
        // the chapter name instead.
        setSupportActionBar(findViewById(R.id.toolbar))
        toolbar.setNavigationIcon(R.drawable.icon_whiteback)
        toolbar.setNavigationOnClickListener { v -> finish() }
    }

    /**
     * 初始化设置
     */
    private fun initSettings() {
        // Bounds are set from each drawable's minimum size because setCompoundDrawables does not
        // size drawables by itself.
        playDrawable = resources.getDrawable(R.drawable.reader_volume_on)
        playDrawable?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        pauseDrawable =
            resources.getDrawable(R.drawable.reader_volume_off)
        pauseDrawable?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        // A stored -1 means follow the system brightness; in that case the bar is placed at 127,
        // roughly the middle of the 0 to 255 range.
        setScreenBrightness(PrefsUtils.getIntPreference(mContext, "bright", -1))
        val lightSeekBar = findViewById<SeekBar>(R.id.sb_light)
        lightSeekBar.progress =
            if (PrefsUtils.getIntPreference(
                    mContext, "bright", -1
                ) == -1
            ) 127 else PrefsUtils.getIntPreference(mContext, "bright", -1)
        // The default 3 is not mapped and therefore gives 10 seconds, the same as step 1.
        val autoTimeIndex = PrefsUtils.getIntPreference(mContext, "autotime", 3)
        autoIntervalSeconds = when (autoTimeIndex) {
            0 -> 15
            2 -> 5
            else -> 10
        }
    }

    /**
     * 开始自动阅读
     */
    private fun startAutoPlayLoop() {
        autoPlaying = true
        // The first turn comes one full interval after starting, not immediately.
        autoPageHandler.sendEmptyMessageDelayed(0, autoIntervalSeconds * 1000L)
    }

    /**
     * 关闭已显示的设置面板
     */
    private fun dismissPanelsIfShown(): Boolean {
        // Closes only the first visible panel, checked in the order settings, font, light, auto,
        // and reports whether one was closed so a tap never both closes a panel and toggles the
        // toolbar.
        val readingSetingView = findViewById<View>(R.id.include_reading_setting)
        if (readingSetingView.visibility == View.VISIBLE) {
            readingSetingView.visibility = View.GONE
            val animation1 = AnimationUtils.loadAnimation(mContext, R.anim.reader_panel_out)
            readingSetingView.startAnimation(animation1)
            return true
        }

        val readingFontView = findViewById<View>(R.id.include_changefont)

        if (readingFontView.visibility == View.VISIBLE) {
            readingFontView.visibility = View.GONE
            val animation1 = AnimationUtils.loadAnimation(mContext, R.anim.reader_panel_out)
            readingFontView.startAnimation(animation1)
            return true
        }
        val readingLightView =  findViewById<View>(R.id.include_light_setting)

        if (readingLightView.visibility == View.VISIBLE) {
            readingLightView.visibility = View.GONE
            val animation1 = AnimationUtils.loadAnimation(mContext, R.anim.reader_panel_out)
            readingLightView.startAnimation(animation1)
            return true
        }
        if (findViewById<View>(R.id.include_auto).visibility == View.VISIBLE) {
            findViewById<View>(R.id.include_auto).visibility = View.GONE
            val animation1 = AnimationUtils.loadAnimation(mContext, R.anim.reader_panel_out)
            findViewById<View>(R.id.include_auto).startAnimation(animation1)
            return true
        }
        return false
    }

    /**
     * 应用日间/夜间主题
     */
    private fun applyReaderTheme() {
        // Night mode uses a fixed dark background and night colors; day mode returns to the saved
        // swatch background.
        val readerView = findViewById<ReaderView>(R.id.readerview)
        readerView.setBackgroundResource(
            if (nightMode) R.color.reader_dark else readerBackgrounds!![bgIndex]
        )
        // ColorsConfig takes the title color first and the body color second.
        readerView.setColorsConfig(
            ColorsConfig(
                if (nightMode) resources.getColor(R.color.reader_night_title) else resources.getColor(
                    R.color.reader_day_title
                ),
                if (nightMode) resources.getColor(R.color.reader_gray) else resources.getColor(
                    R.color.reader_dark
                )
            )
        )
    }

    /**
     * 显示和隐藏ToolBar
     */
    private fun toggleToolbar() {
        // While auto reading, a middle tap shows the auto panel so the user can stop it, leaving
        // the toolbar alone.
        if (autoPlaying) {
            findViewById<View>(R.id.include_auto).visibility = View.VISIBLE
            val auto = AnimationUtils.loadAnimation(mContext, R.anim.reader_panel_in)
            findViewById<View>(R.id.include_auto).startAnimation(auto)
            return
        }
        // Full screen is switched on when the toolbar is about to hide and off when it is about to
        // show.
        if (findViewById<View>(R.id.toolbar).visibility == View.VISIBLE) {
            StatusBarUtil.setFullScreen(true, this)
        } else {
            StatusBarUtil.setFullScreen(false, this)
        }
        // Animations are chosen from the visibility before it changes, so the in and out
        // animations must start before the visibility flips below.
        findViewById<View>(R.id.toolbar).startAnimation(
            AnimationUtils.loadAnimation(
                mContext, if (findViewById<View>(R.id.toolbar)
                        .visibility == View.GONE
                ) R.anim.reader_toolbar_in else R.anim.reader_toolbar_out
            )
        )
        findViewById<View>(R.id.ll_reading_bottom).startAnimation(
            AnimationUtils.loadAnimation(
                mContext, if (findViewById<View>(R.id.ll_reading_bottom)
                        .visibility != View.GONE
                ) R.anim.reader_panel_out else R.anim.reader_panel_in
            )
        )
        // The toolbar and the bottom bar flip together, which keeps them in step as long as they
        // start in the same state.
        findViewById<View>(R.id.toolbar).visibility =
            if (findViewById<View>(R.id.toolbar)
                    .visibility == View.GONE
            ) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ll_reading_bottom).visibility =
            if (findViewById<View>(R.id.ll_reading_bottom)
                    .visibility != View.GONE
            ) View.GONE else View.VISIBLE
    }

    /**
     * 设置字体
     */
    private fun setFontType(index: Int) {
        // Saves the font, highlights only the chosen button and reloads the reader so the text is
        // laid out again with the new typeface.
        PrefsUtils.setIntPreference(mContext, "fonttype", index)
        fontButtons!!.forEachIndexed { i, it ->
            if (i == index) {
                it.setTextColor(resources.getColor(R.color.colorPrimary))
                it.setBackgroundResource(R.drawable.reader_option_checked)
            } else {
                it.setTextColor(resources.getColor(R.color.reader_gray))
                it.setBackgroundResource(R.drawable.reader_option_normal)
            }
        }
        findViewById<ReaderView>(R.id.readerview).reload()
    }

    /**
     * 设置特效
     */
    private fun setEffect(index: Int) {
        // Saves and highlights only; the caller has already set the effect on the reader.
        PrefsUtils.setIntPreference(mContext, "nexteffect", index)
        effectButtons!!.forEachIndexed { i, it ->
            if (i == index) {
                it.setTextColor(resources.getColor(R.color.colorPrimary))
                it.setBackgroundResource(R.drawable.reader_option_checked)
            } else {
                it.setTextColor(resources.getColor(R.color.reader_gray))
                it.setBackgroundResource(R.drawable.reader_option_normal)
            }
        }
    }

    /**
     * 调节屏幕亮度
     *
     * @param screenBrightness 系统本次修改的Brightness参数
     */
    private fun setScreenBrightness(screenBrightness: Int) {
        val lp = window.attributes
        // -1 restores the system brightness; otherwise the value is divided by 255, so 127 gives
        // about 0.5, and 0 or below is raised to 1, giving 1/255, so the screen never goes fully
        // dark.
        if (screenBrightness == -1) {
            lp.screenBrightness = -1f
        } else {
            lp.screenBrightness = (if (screenBrightness <= 0) 1 else screenBrightness) / 255f
        }
        window.attributes = lp
    }

    /**
     * 模拟触摸事件
     * @param x 横坐标
     * @param y 纵坐标
     */
    private fun simulateTouch(view: View, x: Float, y: Float) {
        // Builds a tap at one point with the release timed 1000ms after the press and sends both
        // straight to onTouchEvent; the events are recycled after use.
        val downEventTime = SystemClock.uptimeMillis()
        val downEvent = MotionEvent.obtain(downEventTime, downEventTime, MotionEvent.ACTION_DOWN, x, y, 0)
        val upEvent = MotionEvent.obtain(
            downEventTime + 1000, downEventTime + 1000,
            MotionEvent.ACTION_UP, x, y, 0
        )
        view.onTouchEvent(downEvent)
        view.onTouchEvent(upEvent)
        // 回收 获取的MotionEvent对象
        downEvent.recycle()
        upEvent.recycle()
    }

    private fun showLastPageIfNeeded() {}

    /**
     * Sets up a vlayout recycler: a VirtualLayoutManager, a shared view pool holding up to 20
     * recycled views of type 0, and an empty DelegateAdapter that the caller fills later.
     */
    private fun setupRecycler(recyclerView: RecyclerView): DelegateAdapter {
        val virtualLayoutManager =
            VirtualLayoutManager(this)
        recyclerView.setLayoutManager(virtualLayoutManager)
        val viewPool =
            RecyclerView.RecycledViewPool()
        recyclerView.setRecycledViewPool(viewPool)
        viewPool.setMaxRecycledViews(0, 20)
        val adapter = DelegateAdapter(virtualLayoutManager, true)
        recyclerView.setAdapter(adapter)
        return adapter
    }
}
