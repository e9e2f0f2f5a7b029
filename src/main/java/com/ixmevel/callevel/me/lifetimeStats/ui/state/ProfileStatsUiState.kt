/*
 * Holds read-only state for the profile stats screen: the selected tab, stats type and activity,
 * one precomputed X axis per tab, the stat list, hero and average-line data, stacked bar segments
 * and the paging window. Two methods pick one of the four axes by tab.
 * getXAxisValuesBasedOnTimeSegment uses the stored selectedTimeSegment. defaultMarkerLocation
 * takes the tab as an argument and turns that axis's size into a starting marker index.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.state

import com.ixmevel.callevel.me.lifetimeStats.data.model.ActivityTypeStatKey
import com.ixmevel.callevel.me.lifetimeStats.data.model.AvgLineStats
import com.ixmevel.callevel.me.lifetimeStats.data.model.ProfileStatsGraphHeroData
import com.ixmevel.callevel.me.lifetimeStats.data.model.ProfileStatsStackedBarSegment
import com.ixmevel.callevel.me.profile.stats.StatsTabEnum
import com.ixmevel.callevel.me.profile.stats.StatsType
import com.ixmevel.callevel.trips.model.PersonalTotalStat

data class ProfileStatsUiState(
    val graphTypeUiState: ProfileStatsGraphTypeUiState = ProfileStatsGraphTypeUiState(),
    val selectedTimeSegment: StatsTabEnum,
    val isLoadingWindow: Boolean = false,
    val activityList : List<ActivityTypeStatKey>,
    val selectedActivityKey : ActivityTypeStatKey,
    val dailyXAxis: List<Long>,
    val weeklyXAxis: List<Long>,
    val monthlyXAxis: List<Long>,
    val yearlyXAxis: List<Long>,
    val selectedStatsType : StatsType,
    val hasWeightStat : Boolean = false,
    val statsList : List<PersonalTotalStat>,
    val currentPeriodComparisonStat : PersonalTotalStat = PersonalTotalStat(),
    val heroStats : ProfileStatsGraphHeroData,
    val avgLineStats : AvgLineStats,
    /**
     * Anchor index for the marker on the daily X axis, or null when none is set.
     */
    val dailyAnchorMarkerLocation: Int? = null,
    val stackedBarSegments: List<ProfileStatsStackedBarSegment> = emptyList(),
    val windowUiState: ProfileStatsWindowUiState = ProfileStatsWindowUiState()
) {
    /**
     * True when activity filter controls should be shown; false for weight stats.
     */
    val isActivityFilterEnabled: Boolean get() = selectedStatsType != StatsType.WEIGHT

    /**
     * Marker index for the given segment: on the daily tab the slot before the anchor (or the anchor
     * itself when that would be negative), otherwise the second-to-last slot.
     */
    fun defaultMarkerLocation(selectedTimeSegment: StatsTabEnum): Int {
        // The count comes from the tab passed in, which may differ from the stored
        // selectedTimeSegment; this when has no else branch and covers the four tabs.
        val count = when (selectedTimeSegment) {
            StatsTabEnum.DAYS_TAB -> dailyXAxis.size
            StatsTabEnum.WEEKLY_TAB -> weeklyXAxis.size
            StatsTabEnum.MONTHLY_TAB -> monthlyXAxis.size
            StatsTabEnum.YEARLY_TAB -> yearlyXAxis.size
        }
        // Example: a 7-point axis gives 5, the second-to-last index; sizes 0, 1 and 2 all give 0,
        // so this is never negative.
        val fallback = (count - 2).coerceAtLeast(0)
        return if (selectedTimeSegment == StatsTabEnum.DAYS_TAB) {
            // Example: anchor 3 gives 2; anchor 0 gives -1, which takeIf rejects, so 0 is used; a
            // null anchor falls through to the fallback.
            dailyAnchorMarkerLocation
                ?.minus(1)
                ?.takeIf { it >= 0 }
                ?: dailyAnchorMarkerLocation
                ?: fallback
        } else {
            fallback
        }
    }

    /**
     * Unlike defaultMarkerLocation, this reads the stored selectedTimeSegment and returns that
     * axis list as held in the state.
     */
    fun getXAxisValuesBasedOnTimeSegment() : List<Long> {
        return when (selectedTimeSegment){
            StatsTabEnum.DAYS_TAB -> {
                dailyXAxis
            }
            StatsTabEnum.WEEKLY_TAB -> {
                weeklyXAxis
            }
            StatsTabEnum.MONTHLY_TAB -> {
                monthlyXAxis
            }
            StatsTabEnum.YEARLY_TAB -> {
                yearlyXAxis
            }
        }
    }


}
