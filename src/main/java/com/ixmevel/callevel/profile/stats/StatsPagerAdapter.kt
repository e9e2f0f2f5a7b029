/*
 * Supplies a ViewPager2 with two StatsInfoFragment pages, FIRST at position 0 and SECOND at any
 * other position; createFragment makes each page once and keeps it, so updatePages can push new
 * stats into pages that already exist.
 */
package com.ixmevel.callevel.profile.stats

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixmevel.callevel.trips.model.PersonalTotalStat

class StatsPagerAdapter(fragment: Fragment): FragmentStateAdapter(fragment) {
    private var firstPage: StatsInfoFragment? = null
    private var secondPage: StatsInfoFragment? = null
    /**
     * Built at construction from two nulls and never rebuilt, so only its size of 2 is read.
     */
    private var pages = listOf(firstPage, secondPage)

     override fun createFragment(position: Int): Fragment {
         return if (position == 0) {
             if (firstPage == null) {
                 firstPage = StatsInfoFragment(StatsTablePage.FIRST)
             }
             // The elvis yields a non-null Fragment, since a mutable property can't be smart-cast
             // after the null check.
             firstPage ?: StatsInfoFragment(StatsTablePage.FIRST)
         } else {
             if (secondPage == null) {
                 secondPage = StatsInfoFragment(StatsTablePage.SECOND)
             }
             secondPage ?: StatsInfoFragment(StatsTablePage.SECOND)
         }
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    /**
     * Pages not yet created are skipped and receive no stats.
     */
    fun updatePages(thisStats: PersonalTotalStat, lastStats: PersonalTotalStat, statsTab: StatsTabEnum) {
        firstPage?.updateFirstPage(thisStats, lastStats, statsTab)
        secondPage?.updateSecondPage(thisStats, lastStats, statsTab)
    }
}
