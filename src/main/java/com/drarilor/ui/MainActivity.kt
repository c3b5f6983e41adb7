/*
 * Runs the home screen: a ViewPager holding a bookshelf, a featured-tab and a "me" fragment, kept
 * in step with a bottom navigation bar. Tapping a menu item moves the pager, and a page change
 * selects the matching menu item, so either path leaves both showing the same page. On setup it
 * registers on the EventBus, asks for runtime permissions, starts ForgroundService and shows the
 * privacy dialog until it has been accepted; onDestroy unregisters. A page index from onNewIntent
 * is held in selectedPage and applied on the next onResume.
 */
package com.drarilor.ui

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.MenuItem
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvovex.base.BaseActivity
import com.ralvovex.dialog.PrivacyDialog
import com.ralvovex.pager.FragmentAdapter
import com.ralvovex.utils.AppConfig
import com.ralvovex.utils.AppUtils
import com.ralvovex.utils.Constants
import com.ralvovex.utils.PrefsUtils
import com.drarilor.R
import com.drarilor.service.ForgroundService
import com.drarilor.ui.bookshelf.BookShelfFragment
import com.drarilor.ui.good.GoodTabFragment
import com.drarilor.ui.me.MeFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

@Route(path = "/app/mainActivity")
class MainActivity : BaseActivity() {
    /**
     * Pager index for onResume to show; -1 means none, and both navigation listeners reset it to
     * -1 so a later resume does not override the user's own choice.
     */
    private var selectedPage: Int = -1
    /**
     * Time in whole seconds (millis / 1000) of the last "press again" toast; starting at 0 makes
     * the first back press always show the prompt.
     */
    private var lastExitPromptTime: Long = 0
    private var backPressTime: Long = 0

    /**
     * The loading, message, error and empty-state callbacks required by BaseActivity do nothing on
     * this screen.
     */
    override fun hideLoading() {

    }

    override fun hideOperaLoading() {
    }


    override fun showMsg(msg: String) {

    }

    override fun showError(errorCode: String, message: String) {

    }

    override fun showOperaLoading() {
    }

    override fun showLoading() {

    }

    override fun noData() {

    }

    /**
     * An int preference of 0, which is also the default when unset, means consent is missing.
     * checkCommand stays false while the dialog is open; declining finishes the activity, and
     * accepting sets it back to true and calls checkCommand().
     */
    private fun checkUserProtocol() {
        val hasSigned = PrefsUtils.getIntPreference(this, AppConfig.protocolKey, 0)
        if (hasSigned == 0) {
            checkCommand = false
            PrivacyDialog(this, callback = {
                if (!it) {
                    finish()
                } else {
                    checkCommand = true
                    checkCommand()
                }
            }).show()
        }
    }

    /**
     * Each show*Page jumps to a fixed index without the scroll animation; indices 0 to 2 follow
     * the order of the fragments array.
     */
    private fun showFirstPage() {
        mainpage_viewpager.setCurrentItem(0, false)
    }

    private fun showSecondPage() {
        mainpage_viewpager.setCurrentItem(1, false)
    }

    private fun showThirdPage() {
        mainpage_viewpager.setCurrentItem(2, false)
    }

    /**
     * Below API 23 nothing is requested. Otherwise all three permissions are asked for in one
     * request with code 111, whose result comes back through onRequestPermissionsResult.
     */
    private fun requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val perms = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA
            )
            if (EasyPermissions.hasPermissions(this@MainActivity, *perms)) {
            } else {
                EasyPermissions.requestPermissions(
                    this,
                    "小说需要获取您的储存权限,和电话信息权限",
                    111,
                    *perms
                )
            }
        }
    }

    override fun initViewAndData(savedInstanceState: Bundle?) {
        AppUtils.reportEvent("Home_page")
        // Pairs with the unregister in onDestroy; subscribe only receives Constants events while
        // registered.
        EventBus.getDefault().register(this)
        requestStoragePermissions()
        startService(Intent(this, ForgroundService::class.java))
        // 书架  精选  我的
        val fragments: Array<Fragment> = arrayOf(
            BookShelfFragment.newInstance(),
            GoodTabFragment.create(),
            MeFragment.newInstance()
        )
        val fragmentAdapter =
            FragmentAdapter(
                supportFragmentManager,
                fragments
            )
        mainpage_viewpager.adapter = fragmentAdapter
        // A limit of 3 is above the page count, so all three fragments stay alive instead of being
        // rebuilt when switching pages.
        mainpage_viewpager.offscreenPageLimit = 3
        // A null tint list makes the bar draw the icons in their own colours rather than tinting
        // them.
        menu_tab.itemIconTintList = null
        menu_tab.setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                selectedPage = -1
                when (item.itemId) {
                    R.id.menu_fragmentone -> {
                        showFirstPage()
                    }
                    R.id.menu_fragmenttwo -> {
                        showSecondPage()
                    }
                    R.id.menu_fragmentthree -> {
                        showThirdPage()
                    }
                }
                // Returning true marks the tapped item as selected; an id outside the when still
                // returns true but leaves the pager where it is.
                return true
            }
        })

        mainpage_viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // setSelectedItemId fires the item-selected listener, which asks the pager for the
            // page it is already on, so the two listeners do not keep calling each other.
            override fun onPageSelected(position: Int) {
                selectedPage = -1
                when (position) {
                    0 -> {
                        menu_tab.setSelectedItemId(R.id.menu_fragmentone)

                    }
                    1 -> {
                        menu_tab.setSelectedItemId(R.id.menu_fragmenttwo)

                    }
                    2 -> {
                        menu_tab.setSelectedItemId(R.id.menu_fragmentthree)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Opens on index 1, the featured tab, and only then checks privacy consent.
        showSecondPage()
        checkUserProtocol()
    }

    /**
     * Example: prompt at 100 s; a press at 101 or 102 gives a difference of at most 2 and goes
     * home, while one at 103 prompts again and restarts the window. The home intent leaves the
     * activity running, since super is never called.
     */
    override fun onBackPressed() {
        // 两次返回间隔超过2秒则提示，否则回到桌面
        backPressTime = System.currentTimeMillis() / 1000
        if (backPressTime - lastExitPromptTime > 2) {
            lastExitPromptTime = backPressTime
            Toast.makeText(applicationContext, "再按一次退出", Toast.LENGTH_SHORT)
                .show()
        } else {
            val home = Intent(Intent.ACTION_MAIN)
            home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
        }
    }


    override fun getLayoutViewId(): Int = R.layout.activity_main


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so it can touch views. Any posted Constants event selects the
     * first menu item, and through the listener the pager moves to index 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(constants: Constants) {
        menu_tab.setSelectedItemId(R.id.menu_fragmentone)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The extra defaults to -1 when absent, leaving the pager alone; a null intent gives 0,
        // the first page.
        selectedPage = intent?.getIntExtra("selected_page", -1) ?: 0

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result, including request 111, on to EasyPermissions with this activity as
        // the receiver.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )

    }

    override fun onResume() {
        super.onResume()
        // The default setCurrentItem animates. Moving to a different page fires onPageSelected,
        // which resets selectedPage to -1 and selects the matching tab.
        if (selectedPage != -1) {
            mainpage_viewpager.setCurrentItem(selectedPage)

        }
    }
}
