/*
 * Hosts three tabs in a ViewPager linked to the tab bar, each tab a GoodBooksFragment created with
 * a different argument, and opens search from the search icon. Tab selections and search taps are
 * reported as analytics events, while the loading and message callbacks from BaseFragment are left
 * empty.
 */
package com.drarilor.ui.good

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import com.ralvovex.base.BaseFragment
import com.ralvovex.pager.FragmentTitleAdapter
import com.ralvovex.utils.AppUtils
import com.drarilor.R
import com.drarilor.ui.good.goodbooks.GoodBooksFragment
import com.drarilor.ui.search.SearchActivity
import kotlinx.android.synthetic.main.fragment_goodtab.*

class GoodTabFragment : BaseFragment() {

    companion object {
        fun create(): GoodTabFragment {
            return GoodTabFragment()
        }
    }

    override fun getLayoutViewId(): Int = R.layout.fragment_goodtab

    override fun initViewAndData() {
        // Titles pair by index with the pages below, so the second title shows create(2) and the
        // third shows create(1).
        val titles = arrayOf("推荐", "女频", "男频")
        val fragmentList = arrayOf<Fragment>(
                GoodBooksFragment.create(0),
                GoodBooksFragment.create(2),
                GoodBooksFragment.create(1)
        )
        viewpager.adapter = FragmentTitleAdapter(childFragmentManager, fragmentList, titles)
        // With only three pages, a limit of 3 keeps every page alive once it is created, so
        // switching tabs does not rebuild it.
        viewpager.offscreenPageLimit = 3
        tab_type.setupWithViewPager(viewpager)

        iv_search.setOnClickListener {
            AppUtils.reportEvent("Home_search")
            startActivity(Intent(mContext, SearchActivity::class.java))
        }

        tab_type.addOnTabSelectedListener(TabChangeListener())

    }

    class TabChangeListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}


        /**
         * Position 0 reports nothing, position 1 reports "Home_chief", and any other position
         * (here the third tab) reports "Home_like".
         */
        override fun onTabSelected(tab: TabLayout.Tab) {

            when {
                tab.position == 0 -> {
                }
                tab.position == 1 -> {
                    AppUtils.reportEvent("Home_chief")
                }
                else -> {
                    AppUtils.reportEvent("Home_like")
                }
            }
        }
    }

    override fun showLoading() {
    }

    override fun hideOperaLoading() {
    }

    override fun showOperaLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMsg(msg: String) {
    }

    override fun showError(msg: String, errorCode: String) {
    }

    override fun noData() {
    }


}
