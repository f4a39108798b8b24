package com.github.elleria.zixuetang.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

/**
 * MainActivity sets a new adapter whenever the audit status changes. A state adapter removes the
 * old pages then, so the new list's fragments are shown instead of the old ones being reattached.
 */
class MainFragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
