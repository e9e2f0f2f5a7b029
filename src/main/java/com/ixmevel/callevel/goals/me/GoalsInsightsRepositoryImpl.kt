/*
 * Supplies the trip, weight and weekly-target data behind goal insights, reading trips from
 * TripsPersister, weights from WeightPersistor and the remaining weekly target from GoalsApi. Most
 * reads run inside withContext(coDispatcher) and wait on the persister's Rx results with await.
 * Race-distance goals get one longest trip per day, while finish-race goals match trips whose
 * distance falls in a window around the race distance built by lowerBound, upperBound and factor.
 * Failures from the goal API and the weight store are logged and become 0.0 or an empty list.
 */
package com.ixmevel.callevel.goals.me

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.extensions.normalizeToMidnight
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.api.GoalsApi
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceGoal
import com.ixmevel.callevel.goals.type.weightLoss.WeightLossGoal
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.ixmevel.callevel.model.WeightMeasurement
import com.ixmevel.callevel.trips.weight.persistence.WeightPersistor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.math.pow
import kotlin.math.roundToInt

@Suppress("TooManyFunctions", "LongParameterList")
class GoalsInsightsRepositoryImpl(
    private val coDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val tripsPersister: TripsPersister,
    private val weightPersistor: WeightPersistor,
    private val activitySettingsImpl: GoalsMeTabSettings,
    private val goalsApi: GoalsApi,
    private val startEndDateUtil: StartEndDateUtil,
    private val today: Date = Date()
) : GoalsInsightsRepository {

    /**
     * Filters a list of trips such that only the longest trip from the same day
     * appears in the output.
     *
     * @param unfilteredTrips the un-filtered list of trips
     *
     * @return a list of trips such that a max of 1 trip may appear from each day,
     *      and the trip returned from any particular day is the longest one from that day
     */
    private fun filterTrips(unfilteredTrips: List<Trip>): List<Trip> {
        // Keys are start times moved to midnight, so every trip from the same calendar day lands
        // on the same key.
        val tripMap = mutableMapOf<Date, Trip>()
        unfilteredTrips.forEach {
            val normalizedDate = it.startTime.normalizeToMidnight()
            val distance = it.distance

            // The strict comparison keeps the trip seen first when distances tie; for example,
            // trips of 5 and 8 on one day leave only the 8.
            if (tripMap[normalizedDate] == null || distance > tripMap[normalizedDate]!!.distance) {
                tripMap[normalizedDate] = it
            }
        }
        // The map's iteration order follows the first trip seen for each day, so sorting is what
        // puts the result in chronological order.
        return tripMap.values.sortedBy { it.startTime }
    }

    private suspend fun getAllActivitiesForTimePeriod(startDate: Date, endDate: Date): List<Trip> =
        withContext(coDispatcher) {
            tripsPersister.getTripsBetweenStartAndEndDate(
                startDate,
                endDate
            ).await()
        }

    private fun getSimilarTrips(
        goal: FinishRaceGoal,
        targetDate: Date,
        limit: Int? = null
    ): List<Trip> {
        // A finish-race goal without an activity type matches nothing.
        val activityType = goal.activityType ?: return emptyList()

        // Without a limit, the search covers goal.startDate through targetDate.
        return if (limit == null) {
            tripsPersister.getSimilarTrips(
                activityType,
                lowerBound(goal.raceDistance),
                upperBound(goal.raceDistance),
                goal.startDate,
                targetDate
            )
        } else {
            // With a limit, the persister's limited query is tried first, and only a null result
            // falls back to the date-range query.
            tripsPersister.getSimilarTrips(
                activityType,
                lowerBound(goal.raceDistance),
                upperBound(goal.raceDistance),
                limit
            ) ?: tripsPersister.getSimilarTrips(
                activityType,
                lowerBound(goal.raceDistance),
                upperBound(goal.raceDistance),
                goal.startDate,
                targetDate
            )
        }
    }

    private fun getSimilarTripsSinceDate(
        goal: FinishRaceGoal,
        startDate: Date,
        endDate: Date
    ): List<Trip> {
        val activityType = goal.activityType ?: return emptyList()

        return tripsPersister.getSimilarTrips(
            activityType,
            lowerBound(goal.raceDistance),
            upperBound(goal.raceDistance),
            startDate,
            endDate
        )
    }

    private suspend fun getTripsAfterDateWithActivityType(
        goal: Goal,
        startDate: Date
    ): List<Trip> = withContext(coDispatcher) {
        goal.activityType?.let {
            tripsPersister.getTripsAfterDateWithActivityType(startDate, it)
        } ?: return@withContext emptyList<Trip>()
    }

    private suspend fun getTripsBetweenStartAndEndDateWithActivityType(
        goal: Goal,
        startDate: Date,
        endDate: Date
    ): List<Trip> = withContext(coDispatcher) {
        val activityType = goal.activityType ?: return@withContext emptyList()
        tripsPersister.getTripsBetweenStartAndEndDateWithActivityType(startDate, endDate, activityType)
            .await()
    }

    private suspend fun getTripsSinceGoalStartWeek(
        goalStartWeekDate: Date,
        goal: Goal
    ): List<Trip> = withContext(coDispatcher) {
        goal.activityType?.let {
            tripsPersister.getTripsAfterDateWithActivityType(goalStartWeekDate, it)
        } ?: return@withContext emptyList<Trip>()
    }

    /**
     * The distance is rounded in the user's distance units before the margin is subtracted, and
     * the result is floored at zero; for 10 units with a factor of 2 the lower bound is 8.
     */
    private fun lowerBound(dist: Distance): Distance {
        val factor = factor(dist)
        return Distance(
            (dist.getDistanceMagnitude(activitySettingsImpl.distanceUnits).roundToInt() - factor)
                .toDouble().coerceAtLeast(0.0),
            activitySettingsImpl.distanceUnits
        )
    }

    /**
     * Mirrors lowerBound with the margin added, so 10 units gives an upper bound of 12 and the
     * window stays symmetric except where the floor clips it.
     */
    private fun upperBound(dist: Distance): Distance {
        val factor = factor(dist)
        return Distance(
            (dist.getDistanceMagnitude(activitySettingsImpl.distanceUnits).roundToInt() + factor)
                .toDouble(),
            activitySettingsImpl.distanceUnits
        )
    }

    /**
     * The margin grows faster than the distance itself and is never below 1: 5 units gives
     * (0.83)^1.5 ≈ 0.76, rounded up to the minimum of 1, so the window is 4 to 6; 42.2 gives
     * 7.03^1.5 ≈ 18.65, rounded to 19, so the window is 23 to 61.
     */
    private fun factor(dist: Distance): Int {
        return (
            (dist.getDistanceMagnitude(activitySettingsImpl.distanceUnits) / 6.0)
                .pow(1.5)
            )
            .roundToInt()
            .coerceAtLeast(1)
    }

    /**
     * Uses every trip of the goal's activity type from goal.startDate onward, not a caller-given
     * range.
     */
    override suspend fun getLongestTripForEachDay(goal: Goal): List<Trip> = withContext(coDispatcher) {
        filterTrips(getTripsAfterDateWithActivityType(goal, goal.startDate))
    }

    /**
     * Asks for at most 10 similar trips, ending at the current time.
     */
    override suspend fun getSimilarLifeTimeTrips(goal: FinishRaceGoal): List<Trip> =
        getSimilarTrips(goal, Date(), 10)

    override suspend fun getSimilarTripsForTimePeriod(goal: FinishRaceGoal, targetDate: Date): List<Trip> =
        getSimilarTrips(goal, targetDate)

    /**
     * The window starts at the start of the first entry returned by getLastNWeeks and ends at the
     * constructor's today.
     */
    override suspend fun getSimilarTripsPastNWeeks(weeks: Int, goal: FinishRaceGoal): List<Trip> =
        getSimilarTripsSinceDate(
            goal,
            startEndDateUtil.getLastNWeeks(weeks)[0].start,
            today
        )

    /**
     * Only the last two branches use startDate and endDate; the race-distance branch ignores them
     * and reads from the goal's own start date.
     */
    override suspend fun getTripHistoryForGoal(goal: Goal, startDate: Date, endDate: Date): List<Trip> =
        when (goal.type) {
            GoalType.WEIGHT_LOSS -> {
                emptyList()
            }
            GoalType.FINISH_RACE -> {
                emptyList()
            }
            GoalType.RACE_DISTANCE, GoalType.RECURRING_RACE_DISTANCE -> {
                getLongestTripForEachDay(goal)
            }
            GoalType.RECURRING_ACTIVE_DAYS -> {
                // Active-days goals count trips of every activity type, not just the goal's.
                getAllActivitiesForTimePeriod(startDate, endDate)
            }
            else -> {
                getTripsForTimePeriod(goal, startDate, endDate)
            }
        }

    override suspend fun getTripsForTimePeriod(goal: Goal, startDate: Date, endDate: Date): List<Trip> {
        // Returns early, before any dispatcher switch, when the goal has no activity type.
        goal.activityType ?: return emptyList()

        return getTripsBetweenStartAndEndDateWithActivityType(goal, startDate, endDate)
    }

    /**
     * The range depends only on the six-week window, not on the goal's start date.
     */
    override suspend fun getTripsSinceGoalPast6Weeks(goal: Goal): List<Trip> {
        // Start of the oldest of the last six weeks
        val goalStartWeekDate = startEndDateUtil.getLastNWeeks(6)[5].start

        return when (goal.type) {
            GoalType.WEIGHT_LOSS -> {
                emptyList()
            }
            GoalType.FINISH_RACE -> {
                emptyList()
            }
            else -> {
                getTripsSinceGoalStartWeek(goalStartWeekDate, goal)
            }
        }
    }

    /**
     * A thrown exception and a non-Success result both yield 0.0, so callers cannot tell a failure
     * apart from a real target of zero.
     */
    override suspend fun getWeeklyTarget(goal: Goal): Double {
        val goalInsightsDto = try {
            goalsApi.getGoalInsight(goal.uuid.toString())
        } catch (e: Exception) {
            logE(this, "Failed to fetch goal insights from the server", e)
            null
        }
        return if (goalInsightsDto != null && goalInsightsDto.webServiceResult == WebServiceResult.Success) {
            goalInsightsDto.remainingWeeklyTarget
        } else {
            0.0
        }
    }

    /**
     * Runs on coDispatcher, and any exception from the weight store is logged and becomes an empty
     * list.
     */
    override suspend fun getWeightHistorySinceDate(goal: WeightLossGoal, startDate: Date): List<WeightMeasurement> =
        withContext(coDispatcher) {
            try {
                weightPersistor.getUniqueWeightHistorySinceDate(startDate).await()
            } catch (e: Exception) {
                logE(this, e)
                emptyList()
            }
        }
}
