/*
 * Holds what the insights charts need: unit and data-availability flags, a tooltip flag, time-axis
 * labels with optional range bounds, and one nullable slot per chart metric. The metric slots are
 * gathered into one fixed-order list, and the empty-state check runs over that list.
 */
package com.ixmevel.callevel.me.insights.data

import java.util.Date

data class InsightsScreenUiData(
    var isMetric: Boolean = false,
    var isTripDataAvailable: Boolean = false,
    var shouldShowTooltip: Boolean = false,
    var timeAxis: List<String> = emptyList(),
    var timeRangeStart: Date? = null,
    var timeRangeEnd: Date? = null,
    var averagePace: ChartAxisData.AveragePace? = null,
    var totalDistance: ChartAxisData.TotalDistance? = null,
    val totalActivities: ChartAxisData.TotalActivities? = null,
    var calories: ChartAxisData.Calories? = null,
    var weight: ChartAxisData.Weight? = null,
    var elevation: ChartAxisData.Elevation? = null,
    var runFeeling: ChartAxisData.RunFeeling? = null,
    var timeSpent: ChartAxisData.TimeSpent? = null
) {
    /**
     * The getter builds a new list on each read, so it reflects the current values of the var
     * slots, nulls included.
     */
    val chartsList: List<ChartAxisData?>
        get() = listOf(
            totalDistance,
            averagePace,
            totalActivities,
            elevation,
            timeSpent,
            runFeeling,
            calories,
            weight
        )

    fun shouldShowCurrentTimeFilterEmptyState(): Boolean {
        val chartsList = chartsList
        // True when every slot is null or fails isValid(); for example, with only calories set but
        // invalid the result is true, and with one valid chart it is false.
        return chartsList.none { it != null && it.isValid() }
    }
}
