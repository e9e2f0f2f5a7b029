/*
 * Holds the profile stats screen state: the chosen time segment, activity and stat type, one
 * x-axis list per segment, and the loaded stats. Both methods switch on a StatsTabEnum to pick one
 * of the three axis lists.
 */
package com.ixmevel.callevel.me.profile.state

import com.ixmevel.callevel.me.profile.stats.AvgStatsData
import com.ixmevel.callevel.me.profile.stats.StatsTabEnum
import com.ixmevel.callevel.me.profile.stats.StatsType
import com.ixmevel.callevel.trips.model.PersonalTotalStat

data class ProfileStatsUiState(
    val selectedTimeSegment: StatsTabEnum,
    val activityList: List<Int>,
    val selectedActivityType: Int,
    val weeklyXAxis: List<Long>,
    val monthlyXAxis: List<Long>,
    val yearlyXAxis: List<Long>,
    val selectedStatsType: StatsType,
    val statsList: List<PersonalTotalStat>,
    val avgStatsData: AvgStatsData,
) {
    /**
     * Uses the passed tab, not the stored one, and returns that axis size minus 2. A 6-entry
     * weekly axis gives index 4, and an axis under 2 entries gives a negative index.
     */
    fun defaultMarkerLocation(selectedTimeSegment: StatsTabEnum): Int {
        return when (selectedTimeSegment) {
            StatsTabEnum.WEEKLY_TAB -> weeklyXAxis.size
            StatsTabEnum.MONTHLY_TAB -> monthlyXAxis.size
            StatsTabEnum.YEARLY_TAB -> yearlyXAxis.size
        } - 2
    }

    fun getXAxisValuesBasedOnTimeSegment(): List<Long> {
        return when (selectedTimeSegment) {
            StatsTabEnum.WEEKLY_TAB -> weeklyXAxis
            StatsTabEnum.MONTHLY_TAB -> monthlyXAxis
            StatsTabEnum.YEARLY_TAB -> yearlyXAxis
        }
    }
}
