package com.ixmevel.callevel.me.profile.stats

import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.ui.base.IBaseFragmentView
import java.util.Calendar

/**
 * This interface, extending [IBaseFragmentView], provides methods to populate the profile stats view
 */
interface IProfileStatsView : IBaseFragmentView {
    fun setYearlyHeader(yearList: List<Int>, selectedYear: Int)
    fun setActivitiesSpinner(list: List<Int>)
    /**
     * thisStats and lastStats fill the two stats pages for the given tab.
     */
    fun updateStatsPages(thisStats: PersonalTotalStat, lastStats: PersonalTotalStat, statsTab: StatsTabEnum)
    /**
     * Captions for those same two pages.
     */
    fun setLabels(newThisLabel: String, newLastLabel: String)
    fun getNewCalendar(): Calendar
}
