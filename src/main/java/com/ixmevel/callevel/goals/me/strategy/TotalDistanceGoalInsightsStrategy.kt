/*
 * Builds chart data and projections for a total-distance goal from trips. getGraphingDataPoints
 * delegates to getAggregatedData, which buckets distances by day, or by month for YEAR goals, and
 * returns a running total from the start of the graphing range through today.
 * getEstimatedDataPoints sets only the two endpoints of a line from zero to the goal distance.
 * getProjectedTarget scales the daily average since the current period began up to the period's
 * full length, and getPastNWeeksAverage divides all the distance it is given by the week count.
 */
package com.ixmevel.callevel.goals.me.strategy

import com.ixmevel.callevel.core.extensions.normalizeToMidnight
import com.ixmevel.callevel.core.extensions.normalizeToStartOfMonth
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.me.GoalsMeTabSettings
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.totalDistance.TotalDistanceGoal
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.trips.model.Trip

import java.time.LocalDate
import java.util.Calendar
import java.util.Date

internal class TotalDistanceGoalInsightsStrategy(
    private val goalsMeTabSettings: GoalsMeTabSettings,
): GoalInsightsStrategy<Trip> {
    private fun getAggregatedData(goal: Goal, rawDataForTimePeriod: List<Trip>, today: Date): MutableMap<Date, Double> {
        val graphingDataPoints = mutableMapOf<Date, Double>()
        val graphingDates = getGraphingDates(goal, isForActualDataLine = true)
        val groupedTrips = rawDataForTimePeriod.groupBy { trip ->
            if (goal.timeFrame == TimeFrame.YEAR) {
                trip.startTime.normalizeToStartOfMonth()
            } else {
                trip.startTime.normalizeToMidnight()
            }
        }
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
        // This is a running total: day totals of 5, 0 and 3 give points 5, 5 and 8, so each point
        // is the distance covered so far in the range.
        var cumulativeDistance = 0.0
        // The loop includes today's bucket, and its dates match the grouped keys because both are
        // normalized the same way.
        while (calendar.time.before(lastAvailableDate) || calendar.time == lastAvailableDate) {
            val currentDate = calendar.time
            val distanceForTheDate = tripDistancesByDate[currentDate] ?: 0.0
            cumulativeDistance += distanceForTheDate
            graphingDataPoints[currentDate] = cumulativeDistance
            calendar.add(nextIndex, 1)
        }

        return graphingDataPoints
    }

    override fun getEstimatedDataPoints(
        goal: Goal,
        rawDataForTimePeriod: List<Trip>,
        today: Date
    ): Map<Int, Number> {
        val xRange = getXValues(goal, today)
        val startPoint = 0
        val endPoint = (goal as TotalDistanceGoal).distance
            .getDistanceMagnitude(Distance.DistanceUnits.METERS).toDouble()

        val estimatedDataPoints = mutableMapOf<Int, Number>()
        // Only the first and last indices get values, and a one-value x range leaves index 0
        // holding the goal distance.
        estimatedDataPoints[0] = startPoint
        estimatedDataPoints[xRange.size - 1] = endPoint

        return estimatedDataPoints
    }

    override fun getGraphingDataPoints(
        goal: Goal,
        rawDataForTimePeriod: List<Trip>,
        today: Date
    ): Map<Date, Number> {
        return getAggregatedData(goal, rawDataForTimePeriod, today)
    }

    override fun getProjectedTarget(
        goal: Goal,
        historicData: List<Trip>,
        today: Date
    ): Double {
        // A null time frame is treated as NONE, which starts at the goal's own start date.
        val timeFrame = goal.timeFrame ?: TimeFrame.NONE

        val startDate = when (timeFrame) {
            TimeFrame.YEAR -> DateTimeUtils.getTimeSpanStartDate(
                today,
                DateTimeUtils.TimeSpan.YEAR,
                goalsMeTabSettings.firstDayOfWeek()
            )
            TimeFrame.WEEK -> DateTimeUtils.getTimeSpanStartDate(
                today,
                DateTimeUtils.TimeSpan.WEEK,
                goalsMeTabSettings.firstDayOfWeek()
            )
            TimeFrame.MONTH -> DateTimeUtils.getTimeSpanStartDate(
                today,
                DateTimeUtils.TimeSpan.MONTH,
                goalsMeTabSettings.firstDayOfWeek()
            )
            TimeFrame.NONE -> goal.startDate

        }

        // If daysBetweenDates gives 2, the divisor is 3; 30,000 m over 3 days is 10,000 m per day,
        // and a WEEK goal then projects 70,000 m.
        val daysSoFar = DateTimeUtils.daysBetweenDates(startDate, today) + 1
        val tripsUntilNow = historicData.filter {
            // Only trips that start strictly after the period start are counted; trips later than
            // today are not filtered out here.
            it.startDate > startDate.time
        }
        val totalDistanceTraveled = tripsUntilNow.map { it.distance }.sum()
        val avgDistancePerDay = totalDistanceTraveled / daysSoFar

        // The position in the period and its length come from the device's current date through
        // LocalDate.now(), not from the today argument.
        val now = LocalDate.now()
        // The returns inside this when exit the whole method, so the first seven days of a YEAR or
        // MONTH period, and every NONE goal, yield 0.0.
        val numberOfDaysToMultiply = when (timeFrame) {
            TimeFrame.YEAR -> if (now.dayOfYear <= 7) {
                return 0.0 // No projection during the first week of the year
            } else {
                now.lengthOfYear()
            }
            TimeFrame.MONTH -> if (now.dayOfMonth <= 7) {
                return 0.0 // No projection during the first week of the month
            } else {
                now.lengthOfMonth()
            }
            TimeFrame.WEEK -> 7
            TimeFrame.NONE -> return 0.0 // No projection for the NONE timeframe
        }

        return avgDistancePerDay * numberOfDaysToMultiply
    }

    override fun getPastNWeeksAverage(
        pastWeeks: Int,
        historicData: List<Trip>
    ): Double {
        // This sums every trip passed in, with no date filter; a pastWeeks of zero gives Infinity,
        // or NaN when the trips have no distance.
        return historicData.sumOf { it.distance } / pastWeeks
    }
}
