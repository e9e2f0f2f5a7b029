/*
 * Declares the suspend queries behind the Insights charts: per-period trip totals keyed by a Long,
 * localized labels for the same activity and filter, weight axis data, time range, trip totals and
 * tracked activity types.
 */
package com.ixmevel.callevel.me.insights.data

import com.ixmevel.callevel.core.type.TimeFrameFilterEnum

/** The trip and weight history that the Insights charts are built from. */
interface InsightsDataRepository {
    suspend fun generateChartData(currentActivity: Int, filter: TimeFrameFilterEnum): Map<Long, InsightsChartsTimePeriodData>

    suspend fun generateLocalizedTimeData(currentActivity: Int, filter: TimeFrameFilterEnum): List<String>

    suspend fun generateWeightsChartData(): ChartAxisData.Weight

    suspend fun getTimeRange(filter: TimeFrameFilterEnum): TimeRange

    suspend fun getTotalTripCount(): Long

    suspend fun getTrackedActivityTypes(): List<Int>

    /**
     * Not a suspend function, so the unit choice can be read outside a coroutine.
     */
    fun isMetric(): Boolean
}
