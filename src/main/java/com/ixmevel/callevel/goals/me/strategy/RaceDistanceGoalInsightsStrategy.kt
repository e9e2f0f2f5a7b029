/*
 * Builds chart data for a race-distance goal from a list of trips. getGraphingDataPoints buckets
 * trip distances by day, or by month for YEAR goals, and emits one total per bucket from the start
 * of the graphing range through today. getEstimatedDataPoints draws the goal distance as a flat
 * reference line over the full range. getPastNWeeksAverage averages the longest single trip of
 * each recent week, counting back from the week that holds the constructor's today, while the
 * other methods use the today passed to them; getProjectedTarget offers no projection.
 */
package com.ixmevel.callevel.goals.me.strategy

import com.ixmevel.callevel.core.extensions.normalizeToMidnight
import com.ixmevel.callevel.core.extensions.normalizeToStartOfMonth
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.me.GoalsMeTabSettings
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.raceDistance.RaceDistanceGoal
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.trips.model.Trip

import java.util.Calendar
import java.util.Date

internal class RaceDistanceGoalInsightsStrategy(
    private val goalsMeTabSettings: GoalsMeTabSettings,
    private val today: Date
): GoalInsightsStrategy<Trip> {
    override fun getGraphingDataPoints(
        goal: Goal,
        rawDataForTimePeriod: List<Trip>,
        today: Date
    ): Map<Date, Number> {
        val graphingDataPoints = mutableMapOf<Date, Double>()
        val graphingDates = getGraphingDates(goal, isForActualDataLine = true)
        // Bucket keys are normalized the same way as the loop dates below, so the later map lookup
        // matches on the exact timestamp.
        val groupedTrips = rawDataForTimePeriod.groupBy { trip ->
            if (goal.timeFrame == TimeFrame.YEAR) {
                trip.startTime.normalizeToStartOfMonth()
            } else {
                trip.startTime.normalizeToMidnight()
            }
        }
        // Each bucket sums the distances of its own trips; these are per-bucket totals, not a
        // running sum.
        val tripDistancesByDate = groupedTrips.mapValues { trips ->
            var totalDistance = 0.0
            trips.value.forEach { totalDistance += it.distance }
            totalDistance
        }

        val calendar = Calendar.getInstance()
        val limit = if (goal.timeFrame == TimeFrame.YEAR) {
            graphingDates.first.normalizeToStartOfMonth()
        } else {
            graphingDates.first.normalizeToMidnight()
        }
        calendar.time = limit
        val lastAvailableDate = if (goal.timeFrame == TimeFrame.YEAR) {
            today.normalizeToStartOfMonth()
        } else {
            today.normalizeToMidnight()
        }
        // Yearly goals step by month, all others by day
        var nextIndex = if (goal.timeFrame == TimeFrame.YEAR) Calendar.MONTH else Calendar.DAY_OF_MONTH
        // The loop includes today: a range starting Jan 3 with today Jan 5 yields keys Jan 3, Jan
        // 4 and Jan 5, each 0.0 when no trip fell on that day.
        while (calendar.time.before(lastAvailableDate) || calendar.time == lastAvailableDate) {
            val currentDate = calendar.time
            val distanceForTheDate = tripDistancesByDate[currentDate] ?: 0.0
            graphingDataPoints[currentDate] = distanceForTheDate
            calendar.add(nextIndex, 1)
        }
        return graphingDataPoints
    }

    /**
     * A flat line at the goal distance in meters, one entry per day index (per month index for YEAR
     * goals). For example, a range of
     * Jan 1 to Jan 3 gives indices 0, 1 and 2, all holding the goal distance.
     */
    override fun getEstimatedDataPoints(
        goal: Goal,
        rawDataForTimePeriod: List<Trip>,
        today: Date
    ): Map<Int, Number> {
        val graphingDataPoints = mutableMapOf<Int, Double>()
        // The cast throws ClassCastException if the goal is not a RaceDistanceGoal.
        val goalDistance =
            (goal as RaceDistanceGoal).distance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
                .toDouble()
        val graphingDates = getGraphingDates(goal)
        val calendar: Calendar = Calendar.getInstance()

        val startDate = graphingDates.first.normalizeToMidnight()
        val endDate = graphingDates.second.normalizeToMidnight()
        calendar.time = startDate
        var nextIndex = 0
        // The loop tests with !after, so the end date itself still gets an entry.
        while (!calendar.time.after(endDate)) {
            graphingDataPoints[nextIndex] = goalDistance
            calendar.add(if (goal.timeFrame == TimeFrame.YEAR) Calendar.MONTH else Calendar.DAY_OF_MONTH, 1)
            nextIndex += 1
        }

        return graphingDataPoints
    }

    override fun getProjectedTarget(
        goal: Goal,
        historicData: List<Trip>,
        today: Date
    ): Double {
        // This always returns zero, whatever the goal or trips.
        return 0.0
    }

    override fun getPastNWeeksAverage(
        pastWeeks: Int,
        historicData: List<Trip>
    ): Double {
        val firstDayOfWeek = goalsMeTabSettings.firstDayOfWeek()
        val startOfWeek = DateTimeUtils.getTimeSpanStartDate(
            today,
            DateTimeUtils.TimeSpan.WEEK,
            firstDayOfWeek
        )
        val calendar: Calendar = Calendar.getInstance()

        val weekLongDistances: MutableList<Double> = mutableListOf()
        // Window i covers startOfWeek minus i weeks, up to but not including one week later, so i
        // = 0 is the current week. The calendar is reset on each pass because add changes it in
        // place.
        for (i in 0 until pastWeeks) {
            calendar.time = startOfWeek
            calendar.add(Calendar.WEEK_OF_YEAR, -i)
            val startDate = calendar.time

            calendar.add(Calendar.WEEK_OF_YEAR, 1)
            val endDate = calendar.time

            val tripsInThisWeek = historicData.filter { it.startTime >= startDate && it.startTime < endDate }
            // This takes the longest single trip in the window, not a sum, and 0.0 for an empty
            // week, so empty weeks still pull the average down.
            val totalMaxDistancePerWeek = tripsInThisWeek.maxOfOrNull { it.distance } ?: 0.0
            weekLongDistances += totalMaxDistancePerWeek
        }
        // A pastWeeks of zero or less leaves the list empty, and the method returns 0.0.
        val averageDistancePerWeek = if (weekLongDistances.isNotEmpty()) {
            weekLongDistances.average()
        } else {
            0.0
        }
        return averageDistancePerWeek
    }
}
