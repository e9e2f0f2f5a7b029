/*
 * Declares what the profile stats screen must offer its presenter: period labels, activity and
 * year pickers, a fresh calendar, and pushing current and previous totals for a tab.
 */
package com.ixmevel.callevel.profile.stats

import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.ui.base.IBaseFragmentView
import java.util.Calendar

interface IProfileStatsView : IBaseFragmentView {
    fun setLabels(newThisLabel: String, newLastLabel: String)
    fun setActivitiesSpinner(list: List<Int>)
    fun setYearlyHeader(yearList: List<Int>, selectedYear: Int)
    val newCalendar: Calendar
    fun updateStatsPages(thisStats: PersonalTotalStat, lastStats: PersonalTotalStat, statsTab: StatsTabEnum)
}
