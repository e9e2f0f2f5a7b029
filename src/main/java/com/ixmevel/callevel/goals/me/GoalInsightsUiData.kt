package com.ixmevel.callevel.goals.me

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Weight
import java.util.Date

/**
 * What the goals cell graphs for one goal: the actual points by date, the projected points by
 * x index, the x dates, today's index (-1 when outside the range), the recent weekly average and
 * the targets of recurring goals.
 */
data class GoalInsightsUiData(
    val graphingDataPoints: Map<Date, Number>,
    val projectedDataPoints: Map<Int, Number>?,
    val xValues: List<Date>,
    val todayDataIndex: Int,
    val average: Double,
    val projectedRecurringTarget: Double?,
    val dailyTarget: Double?,
    val distanceUnits: Distance.DistanceUnits,
    val weightUnits: Weight.WeightUnits,
    val projectedRecurringDataPoints: Map<Int, Number>? = null
) {
    // The cell's views read the same values under these names.
    val actualData: Map<Date, Number> get() = graphingDataPoints
    val estimatedData: Map<Int, Number>? get() = projectedDataPoints
    val projectedData: Map<Int, Number>? get() = projectedRecurringDataPoints
    val todayAsIndex: Int get() = todayDataIndex
    val weeklyAverage: Double get() = average
    val projectedValue: Double? get() = projectedRecurringTarget

    /**
     * The view model stores the weekly target in dailyTarget.
     */
    val weeklyTarget: Double? get() = dailyTarget
}
