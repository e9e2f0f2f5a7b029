/*
 * Builds the chart data for an active-days goal, where an active day is a calendar day with at
 * least one trip. Actual points are a running count of distinct trip days from the goal period
 * start through today. The estimate line runs straight from zero to the goal's activeDays target.
 * The projection scales this week's active-day rate up to seven days. Several overrides just defer
 * to the GoalInsightsStrategy defaults.
 */
package com.ixmevel.callevel.goals.me.strategy

import com.ixmevel.callevel.core.extensions.normalizeToMidnight
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.me.GoalsMeTabSettings
import com.ixmevel.callevel.goals.me.TripsHelper
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.activeDays.ActiveDaysGoal
import com.ixmevel.callevel.trips.model.Trip
import java.util.Calendar
import java.util.Date
import kotlin.math.ceil

/** Active days goal strategy, defines the graph, axis values and projection data for active days goal insight
 * @param tripsHelper Helper to extract information from historic trip data
 */
class ActiveDaysGoalStrategy(
    private val tripsHelper: TripsHelper,
    private val goalsMeTabSettings: GoalsMeTabSettings
): GoalInsightsStrategy<Trip> {

    override fun getGraphingDates(goal: Goal, today: Date, skipInterval: Boolean): Pair<Date, Date> {
        return super.getGraphingDates(goal, today, skipInterval)
    }

    override fun getGraphingDataPoints(
        goal: Goal,
        rawDataForTimePeriod: List<Trip>,
        today: Date
    ): Map<Date, Number>
    {
        return getAggregatedData(goal, rawDataForTimePeriod, today)
    }

    override fun getEstimatedDataPoints(
        goal: Goal,
        rawDataForTimePeriod: List<Trip>,
        today: Date
    ): Map<Int, Number>
    {
        // The goal must be an ActiveDaysGoal, otherwise this cast throws ClassCastException.
        val activeDaysGoal = goal as ActiveDaysGoal
        val xAxis = getXValues(goal, today)
        // Only two points are returned, the first x index and the last, and the line between them
        // is the ideal pace; with seven x values and a target of 4 the result is {0=0, 6=4}.
        val startEstimation = 0 to 0
        val endEstimation = xAxis.size - 1 to activeDaysGoal.activeDays
        return mapOf(startEstimation, endEstimation)
    }

    override fun getTodayAsIndex(goal: Goal, today: Date): Int
    {
        return super.getTodayAsIndex(goal, today)
    }

    override fun getPastNWeeksAverage(
        pastWeeks: Int,
        historicData: List<Trip>
    ): Double
    {
        // Trips are reduced to distinct midnight dates, so several trips on one day count once; 3
        // active days over 2 weeks gives 1.5.
        val sum = historicData.map { it.startTime.normalizeToMidnight() }.toSet().size.toDouble()
        return sum/pastWeeks
    }

    override fun getProjectedTarget(
        goal: Goal,
        historicData: List<Trip>,
        today: Date
    ): Double
    {
        // The week start follows the user's configured first day of week.
        val currentWeekStartDate = DateTimeUtils.getTimeSpanStartDate(today, DateTimeUtils.TimeSpan.WEEK, goalsMeTabSettings.firstDayOfWeek())

        // The +1 counts today itself as an elapsed day.
        val daysElapsedInWeek = DateTimeUtils.daysBetweenDates(currentWeekStartDate, today) + 1

        // The Date range is inclusive at both ends and compares exact instants.
        val historicDataInRange = historicData.filter { trip ->
            trip.startTime in currentWeekStartDate..today
        }

        val activeDays = historicDataInRange.map {  trip ->
            trip.startTime.normalizeToMidnight()
        }.toSet()

        // For example, 2 active days in 3 elapsed days gives 2 / 3 * 7 ≈ 4.67, which ceil rounds
        // up to 5.
        val unroundedProjectedActiveDays = (if (daysElapsedInWeek > 0) activeDays.size.toDouble() / daysElapsedInWeek else 0.0) * 7
        return ceil(unroundedProjectedActiveDays)
    }

    override fun getProjectedDataPoints(
        graphingDataPoints: Map<Date, Number>,
        goal: Goal,
        historicData: List<Trip>,
        projectedTarget: Double,
        today: Date
    ): Map<Int, Number> {
        return super.getProjectedDataPoints(graphingDataPoints, goal, historicData, projectedTarget, today)
    }

    override fun getXValues(
        goal: Goal,
        today: Date
    ): List<Date>
    {
        return super.getXValues(goal, today)
    }

    // Builds a running total of active days (days with at least one trip) for each day
    // from the start of the goal period until today.
    private fun getAggregatedData(goal: Goal, rawDataForTimePeriod: List<Trip>, now: Date): Map<Date,Int>
    {
        val data = mutableMapOf<Date,Int>()
        // Only the period start is used from this pair; the loop runs to now instead.
        val goalStartDateAndEndDate = getGraphingDates(goal, now, true)

        // eachCount gives trips per day, but the loop below replaces every count with 1, so only
        // the set of days survives.
        val groupedByDate = tripsHelper.sortTripsByDate(rawDataForTimePeriod).map { it.startTime.normalizeToMidnight() }.groupingBy { it }.eachCount()
        val dateValuePairsWithDuplicatesRemoved = mutableMapOf<Date,Int>()
        for (date in groupedByDate.keys) {
            dateValuePairsWithDuplicatesRemoved[date] = 1
        }

        var runningTotal = 0
        val endDateNormalized = now.normalizeToMidnight()
        // Map lookups rely on calendar.time equalling the normalized keys exactly, so the cursor
        // begins at a normalized start and moves in whole days.
        val calendar = Calendar.getInstance()
        calendar.time = goalStartDateAndEndDate.first.normalizeToMidnight()

        // The loop includes today; trips on the first and third days of a period yield 1, 1, 2.
        while(!calendar.time.after(endDateNormalized)) {
            val date = calendar.time
            val activeDays = dateValuePairsWithDuplicatesRemoved.getOrDefault(date, 0)
            runningTotal += activeDays
            data[date] = runningTotal
            calendar.add(Calendar.DATE, 1)
        }
        return data
    }
}
