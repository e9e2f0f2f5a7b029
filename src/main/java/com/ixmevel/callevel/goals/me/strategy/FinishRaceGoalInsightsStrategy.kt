/*
 * Supplies chart data for finish-race goals, which track pace rather than counts. For each day
 * from the first graphing date through today, the actual line holds the average of that day's trip
 * paces, converted for the user's distance unit, or 0.0 on days without trips. The estimated line
 * holds the target pace at every index up to the target date, or up to today when none is set. The
 * weekly average and the projection are always 0.0.
 */
package com.ixmevel.callevel.goals.me.strategy

import com.ixmevel.callevel.core.extensions.normalizeToMidnight
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.me.GoalsMeTabSettings
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceGoal
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import java.util.Calendar
import java.util.Date

class FinishRaceGoalInsightsStrategy(private val activitySettingsImpl: GoalsMeTabSettings) : GoalInsightsStrategy<Trip> {

	override fun getGraphingDataPoints(goal: Goal, rawDataForTimePeriod: List<Trip>, today: Date): Map<Date, Double> {
		val values = mutableMapOf<Date, Double>()
        val trips = rawDataForTimePeriod
        trips.sortedBy { it.startTime }
        val dates = getGraphingDates(goal, isForActualDataLine = true)
        val withKiloMeters = activitySettingsImpl.distanceUnits == Distance.DistanceUnits.KILOMETERS

        // Keys are midnight dates, matching the loop's cal.time values. Paces are converted before
        // averaging, so the averages follow the kilometre setting.
        val dataPoints = trips.groupBy { trip -> trip.startTime.normalizeToMidnight() }
            .mapValues { trips -> trips.value.map { trip -> RKDisplayUtils.formatPace(withKiloMeters, trip.averagePace) }.average() }

        val cal = Calendar.getInstance()
        cal.time = dates.first.normalizeToMidnight()
        val endDate = today.normalizeToMidnight()

        while (!cal.time.after(endDate)) {
            values[cal.time] = dataPoints[cal.time] ?: 0.0
            cal.add(Calendar.DATE, 1)
        }

		return values
	}

	override fun getEstimatedDataPoints(goal: Goal, rawDataForTimePeriod: List<Trip>, today: Date): Map<Int, Double> {
        val values = mutableMapOf<Int, Double>()
        val dates = getGraphingDates(goal)
        // The cast fails for any goal that is not a FinishRaceGoal.
        val pace = (goal as FinishRaceGoal).targetPace
        var finishDate: Date
        if (goal.targetDate == null) {
            finishDate = today.normalizeToMidnight()
        } else {
            finishDate = goal.targetDate!!.normalizeToMidnight()
        }

        val calendarUnit = Calendar.DATE
        val cal = Calendar.getInstance()
        cal.time = dates.first.normalizeToMidnight()

        var x = 0
        // Indexes count days from the first graphing date, so a span of three days yields keys 0,
        // 1 and 2, all set to the pace. A finish date before the first date leaves the map empty.
        while (!cal.time.after(finishDate)) {
            values[x] = pace
            cal.add(calendarUnit, 1)
            x++
        }

		return values
	}

	override fun getPastNWeeksAverage(pastWeeks: Int, historicData: List<Trip>): Double = 0.0

	override fun getProjectedTarget(goal: Goal, historicData: List<Trip>, today: Date): Double = 0.0
}
