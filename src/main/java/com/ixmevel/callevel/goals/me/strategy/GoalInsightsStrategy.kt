package com.ixmevel.callevel.goals.me.strategy

import com.ixmevel.callevel.core.extensions.normalizeToMidnight
import com.ixmevel.callevel.core.extensions.normalizeToStartOfMonth
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.isRecurring
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import java.util.Date

interface GoalInsightsStrategy<T> {

    fun getGraphingDataPoints(
        goal: Goal,
        rawDataForTimePeriod: List<T>,
        today: Date = Date()
    ): Map<Date, Number>

    /**
     * Gets the projected graphData. The left projected point will start off where the graph left
     * off and move towards the targetDate. This is so we can see what the user may or may not attain.
     *
     * This calculation is dependent on the goal type.
     *
     * @param rawDataForTimePeriod The raw data from the database points used to calculate the projected average
     */
    fun getProjectedDataPoints(
        actualDataSet: Map<Date, Number>,
        goal: Goal,
        rawDataForTimePeriod: List<T>,
        projectedValue: Double,
        today: Date = Date()
    ): Map<Int, Number> {
        val todayIndex = getTodayAsIndex(goal, today)
        val xValues = getXValues(goal, today)
        val projectedDataPoints = mutableMapOf<Int, Number>()
        val valuesOfActualDataSet = actualDataSet.values
        // actualDataSet must not be empty; last() throws on an empty collection.
        val actualDataLastEntry = valuesOfActualDataSet.last()
        // The projection is only two points: the last actual value placed at today's index, and
        // the projected value at the final x index. If today is not in range, the key is -1. If
        // today is the last index, the projected value overwrites the actual one.
        projectedDataPoints[todayIndex] = actualDataLastEntry
        projectedDataPoints[xValues.size - 1] = projectedValue
        return projectedDataPoints
    }

    fun getEstimatedDataPoints(
        goal: Goal,
        rawDataForTimePeriod: List<T>,
        today: Date = Date()
    ): Map<Int, Number>

    /**
     * Gets the average of a participants workout data starting with the current week, then going back
     * equal the [pastWeeks] specified.
     *
     * This calculation is dependent on the goal type.
     *
     * @param pastWeeks The number of weeks we want to get the average of, starting from the current week and going back
     * @param historicData The raw data from the database points used to calculate the projected average
     */
    fun getPastNWeeksAverage(pastWeeks: Int, historicData: List<T>): Double

    fun getProjectedTarget(
        goal: Goal,
        historicData: List<T>,
        today: Date = Date()
    ): Double

    /**
     * Returns the absolute positional index of todays date in the date range
     * [getXValues] provides.
     */
    fun getTodayAsIndex(
        goal: Goal,
        today: Date = Date()
    ): Int {
        val xValues = getXValues(goal, today)

        // Year goals are graphed per month, so today is matched against month starts. Other goals
        // are graphed per day, so today is matched at midnight.
        val todayDateObj = if (goal.timeFrame == TimeFrame.YEAR) {
            today.normalizeToStartOfMonth()
        } else {
            today.normalizeToMidnight()
        }

        xValues.forEachIndexed { index, date ->
            if (date == todayDateObj) {
                return index
            }
        }

        // -1 means today falls outside the graph's date range.
        return -1
    }

    /**
     * Returns a list of dates that represents the full time period of the goals graph
     *
     */
    fun getXValues(goal: Goal, todaysDate: Date = Date()): List<Date> {
        val graphDates = getGraphingDates(goal, todaysDate)
        val allDates = ArrayList<Date>()
        if (goal.timeFrame == TimeFrame.YEAR) {
            allDates.addAll(
                DateTimeUtils.getMonthDatesBetweenDates(
                    graphDates.first,
                    graphDates.second
                )
            )
        } else {
            allDates.addAll(
                DateTimeUtils.getDatesBetweenDates(
                    graphDates.first,
                    graphDates.second
                )
            )
        }

        return allDates
    }

    fun getGraphingDates(
        goal: Goal,
        todaysDate: Date = Date(),
        isForActualDataLine: Boolean = false
    ): Pair<Date, Date> {
        // Recurring goals and goals with a time frame are graphed over their visualization period
        val isRecurringGoal =
            goal.type.isRecurring() || (goal.timeFrame != null && goal.timeFrame != TimeFrame.NONE)
        // For recurring goals, a null timeFrame throws when there is no visualizationStartDate.
        val startDate: Date = if (isRecurringGoal) {
            goal.visualizationStartDate ?: TimeFrame.getTempVisualizationStartDate(
                goal.timeFrame!!,
                todaysDate
            )
        } else {
            goal.startDate
        }
        // Non-recurring goals fall back to WEEK, which is only used for the default target date.
        val timeFrame = if (isRecurringGoal) goal.timeFrame!! else TimeFrame.WEEK
        // The actual data line stops at today, so it never runs into future dates.
        val endDate: Date = if (isForActualDataLine) {
            todaysDate
        } else if (!isRecurringGoal && goal.targetDate != null) {
            goal.targetDate!!
        } else {
            goal.visualizationTargetDate
                ?: TimeFrame.getTempVisualizationTargetDate(timeFrame, todaysDate)
        }
        // Both ends are normalized to midnight so generated dates compare equal to a normalized
        // today.
        return Pair(startDate.normalizeToMidnight(), endDate.normalizeToMidnight())
    }
}
