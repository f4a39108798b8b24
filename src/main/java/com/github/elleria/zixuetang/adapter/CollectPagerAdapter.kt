/*
 * Pages a fixed list of fragments in a ViewPager.
 */
package com.github.elleria.zixuetang.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class CollectPagerAdapter(fm: FragmentManager, internal var fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    /**
     * Titles are looked up by page position in this three-entry array, so page 0 reads "家长圈" and
     * page 2 reads "书单".
     */
    internal val TabTypes = arrayOf("家长圈", "作文", "书单")

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return TabTypes[position]
    }
}
