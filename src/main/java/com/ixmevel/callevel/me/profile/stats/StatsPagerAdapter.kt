/*
 * Supplies the two stats-table pages to the ViewPager2 and keeps the fragments it creates in
 * fields. updatePages can then push new "this" and "last" stats into them. Page 0 is built as
 * StatsTablePage.FIRST and any other position as SECOND. Pages that have not been created yet do
 * not receive the update.
 */
package com.ixmevel.callevel.me.profile.stats

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixmevel.callevel.trips.model.PersonalTotalStat

class StatsPagerAdapter(fragment: Fragment) :
    FragmentStateAdapter(fragment) {

    private var firstPage: StatsInfoFragment? = null
    private var secondPage: StatsInfoFragment? = null

    /**
     * Built from the fields' values at construction, when both are null, and read only for its
     * size, so getItemCount always returns 2.
     */
    private var pages = listOf(firstPage, secondPage)

    override fun createFragment(position: Int): Fragment {
        // A page is created once and cached. Later calls for the same position return the same
        // instance.
        return if (position == 0) {
            if (firstPage == null) {
                firstPage = StatsInfoFragment(StatsTablePage.FIRST)
            }

            firstPage ?: StatsInfoFragment(StatsTablePage.FIRST)
        } else {
            if (secondPage == null) {
                secondPage = StatsInfoFragment(StatsTablePage.SECOND)
            }

            secondPage ?: StatsInfoFragment(StatsTablePage.SECOND)
        }
    }

    override fun getItemCount(): Int = pages.size

    fun updatePages(
        thisStats: PersonalTotalStat,
        lastStats: PersonalTotalStat,
        statsTab: StatsTabEnum,
    ) {
        // Both pages receive the same data. The first page reads it through updateFirstPage and
        // the second through updateSecondPage.
        firstPage?.updateFirstPage(thisStats, lastStats, statsTab)
        secondPage?.updateSecondPage(thisStats, lastStats, statsTab)
    }
}
