/*
 * Supplies a ViewPager with fragments appended one at a time through addPage.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages keep the legacy setUserVisibleHint calls (BEHAVIOR_SET_USER_VISIBLE_HINT): the onboarding
 * pages start and stop their ads from them.
 */
@Suppress("DEPRECATION")
class CustomPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {
    private val pages = ArrayList<Fragment>()

    fun addPage(fragment: Fragment) {
        pages.add(fragment)
        // Tells the pager the count changed so it can show the new page. Pages are only ever
        // appended here, never removed or reordered.
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size
}
