/*
 * Builds the chart and projection figures for activity-frequency goals, where progress is a count
 * of trips. The actual line is a running total of trips per day, or per month for yearly goals,
 * from the first graphing date through today. The estimated line runs straight from zero to the
 * goal's frequency across the x-axis. The projection scales the daily rate since the start of the
 * current week, month or year up to the whole span, with the settings supplying the first day of
 * the week.
 */
package com.ixmevel.callevel.goals.me.strategy

import com.ixmevel.callevel.core.extensions.normalizeToMidnight
import com.ixmevel.callevel.core.extensions.normalizeToStartOfMonth
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.me.GoalsMeTabSettings
import com.ixmevel.callevel.goals.me.TripsHelper
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyGoal
import com.ixmevel.callevel.goals.type.frequencyRecurring.ActivityFrequencyGoal
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.trips.model.Trip
import java.time.LocalDate
import java.util.Calendar
import java.util.Date

/**
 * Estimated information is how many activities you're supposed to do compared to how many you have done.
 */
class ActivityFrequencyGoalInsightsStrategy(private val tripsHelper: TripsHelper, private val goalsMeTabSettings: GoalsMeTabSettings) : GoalInsightsStrategy<Trip> {

    /**
     * Each key is a normalized date from the first graphing date through today, holding the total
     * count up to that step. For example, two trips on day one and one on day three give 2, 2, 3.
     * Dates with no trips repeat the previous total, so the line never falls.
     */
    private fun getAggregatedData(goal: Goal, trips: List<Trip>, today: Date): Map<Date, Int> {
        val values = mutableMapOf<Date, Int>()

        val dates = getGraphingDates(goal, isForActualDataLine = true)
        val trips: List<Trip> = tripsHelper.sortTripsByDate(trips)
        // Buckets use the same normalization as the loop dates below, so the lookup on cal.time
        // finds them; with any other keys no trip would be counted.
        val data = trips.groupBy {
            if (goal.timeFrame == TimeFrame.YEAR) {
                return@groupBy it.startTime.normalizeToStartOfMonth()
            } else {
                return@groupBy it.startTime.normalizeToMidnight()
            }
        }.mapValues { it.value.count() }

        val endDate = if (goal.timeFrame == TimeFrame.YEAR) {
            today.normalizeToStartOfMonth()
        } else {
            today.normalizeToMidnight()
        }
        val calendarUnit = if (goal.timeFrame == TimeFrame.YEAR) {
            Calendar.MONTH
        } else {
            Calendar.DATE
        }

        val cal = Calendar.getInstance()
        cal.time = dates.first.normalizeToMidnight()
        var latest = 0

        // Inclusive of endDate, stepping one day or one month at a time.
        while (!cal.time.after(endDate)) {
            data[cal.time]?.let {
                latest += it
            }
            values[cal.time] = latest
            cal.add(calendarUnit, 1)
        }

        return values
    }

    override fun getEstimatedDataPoints(goal: Goal, rawDataForTimePeriod: List<Trip>, today: Date): Map<Int, Int> {
        val startAmount = 0
        // Any goal that is neither frequency type fails this cast with a ClassCastException.
        val endAmount = if (goal is ActivityFrequencyGoal) goal.frequency else (goal as ActivityFrequencyLegacyGoal).frequency

        // Two points only: zero at index 0 and the target frequency at the last x index.
        return mapOf(
            0 to startAmount,
            getXValues(goal, today).size - 1 to endAmount
        )
    }

    override fun getGraphingDataPoints(goal: Goal, rawDataForTimePeriod: List<Trip>, today: Date): Map<Date, Int> =
        getAggregatedData(goal, rawDataForTimePeriod, today)

    override fun getPastNWeeksAverage(pastWeeks: Int, historicData: List<Trip>): Double =
        historicData.size.toDouble() / pastWeeks

    override fun getProjectedTarget(goal: Goal, historicData: List<Trip>, today: Date): Double {
        val timeFrame = goal.timeFrame ?: TimeFrame.NONE
        val timeSpanStartDate = when (timeFrame) {
            TimeFrame.YEAR -> DateTimeUtils.getTimeSpanStartDate(today, DateTimeUtils.TimeSpan.YEAR, goalsMeTabSettings.firstDayOfWeek())
            TimeFrame.WEEK -> DateTimeUtils.getTimeSpanStartDate(today, DateTimeUtils.TimeSpan.WEEK, goalsMeTabSettings.firstDayOfWeek())
            TimeFrame.MONTH -> DateTimeUtils.getTimeSpanStartDate(today, DateTimeUtils.TimeSpan.MONTH, goalsMeTabSettings.firstDayOfWeek())
            TimeFrame.NONE -> goal.startDate
        }
        // The +1 counts today as well. If daysBetweenDates gives 9, the period is 10 days; 5
        // activities then give 0.5 per day, which a 30-day month projects to 15.
        val daysInPeriod = DateTimeUtils.daysBetweenDates(timeSpanStartDate, today) + 1
        // Only trips starting strictly after the span start are counted.
        val activitiesInPeriod = historicData.count { it.startDate > timeSpanStartDate.time }
        val averagePerDay = activitiesInPeriod.toDouble() / daysInPeriod

        // No projection during the first week of a month or year
        val now = LocalDate.now()
        return when (timeFrame) {
            TimeFrame.YEAR -> if (now.dayOfYear in 1..7) 0.0 else averagePerDay * now.lengthOfYear()
            // Weekly goals are projected even on the first day of the week.
            TimeFrame.WEEK -> averagePerDay * 7.0
            TimeFrame.MONTH -> if (now.dayOfMonth in 1..7) 0.0 else averagePerDay * now.lengthOfMonth()
            TimeFrame.NONE -> 0.0
        }
    }

}
