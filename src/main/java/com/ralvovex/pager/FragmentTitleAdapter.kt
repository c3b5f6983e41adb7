/*
 * Pager adapter that pairs each fragment with the tab title at the same index. The page count
 * comes from the fragment array alone.
 */
package com.ralvovex.pager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

class FragmentTitleAdapter(fragmentManager: FragmentManager, private val fragments: Array<Fragment>, private val title: Array<String>) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }

    /**
     * title must hold at least as many entries as fragments, or a position past its end throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence? =title[position]

    override fun getCount(): Int {
        return fragments.size
    }
}
