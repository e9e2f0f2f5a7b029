/*
 * Each query suspends, so callers must run it in a coroutine. Every query takes the goal the
 * insights are for: three need a FinishRaceGoal and the weight query a WeightLossGoal, so callers
 * choose queries by goal type. Period queries take explicit start and end dates; weights take only
 * a start date.
 */
package com.ixmevel.callevel.goals.me

import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceGoal
import com.ixmevel.callevel.goals.type.weightLoss.WeightLossGoal
import com.ixmevel.callevel.model.WeightMeasurement
import com.ixmevel.callevel.trips.model.Trip
import java.util.Date

/**
 * The trips, weights and server targets that the me tab's goal insights are drawn from.
 */
interface GoalsInsightsRepository {
    suspend fun getLongestTripForEachDay(goal: Goal): List<Trip>
    suspend fun getSimilarLifeTimeTrips(goal: FinishRaceGoal): List<Trip>
    suspend fun getSimilarTripsForTimePeriod(goal: FinishRaceGoal, targetDate: Date): List<Trip>
    /**
     * Unlike the other queries, the count comes before the goal.
     */
    suspend fun getSimilarTripsPastNWeeks(weeks: Int, goal: FinishRaceGoal): List<Trip>
    suspend fun getTripHistoryForGoal(goal: Goal, startDate: Date, endDate: Date): List<Trip>
    suspend fun getTripsForTimePeriod(goal: Goal, startDate: Date, endDate: Date): List<Trip>
    suspend fun getTripsSinceGoalPast6Weeks(goal: Goal): List<Trip>
    suspend fun getWeeklyTarget(goal: Goal): Double
    suspend fun getWeightHistorySinceDate(goal: WeightLossGoal, startDate: Date): List<WeightMeasurement>
}
