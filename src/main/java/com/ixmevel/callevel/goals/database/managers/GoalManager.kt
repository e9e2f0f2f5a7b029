package com.ixmevel.callevel.goals.database.managers

import android.content.Context

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.model.GoalType.RACE_DISTANCE
import com.ixmevel.callevel.goals.model.GoalType.RECURRING_RACE_DISTANCE
import com.ixmevel.callevel.goals.model.GoalType.RECURRING_TOTAL_DISTANCE
import com.ixmevel.callevel.goals.model.GoalType.TOTAL_DISTANCE
import com.ixmevel.callevel.goals.insights.GoalStatus
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.persistence.GoalsPersister
import com.ixmevel.callevel.goals.type.DistanceGoal
import com.ixmevel.callevel.goals.type.totalDistance.TotalDistanceGoal
import com.ixmevel.callevel.goals.type.totalTime.TotalTimeGoal
import com.ixmevel.callevel.goals.type.raceDistance.RaceDistanceGoal
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.model.Trip
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Date

import kotlin.math.ceil

class GoalManager(private val userSettings: UserSettings,
                  private val goalsRepository: GoalsPersister) : GoalsProvider {

    override fun getCurrentGoalsDescTargetDate(): Maybe<List<Goal>> {
        return getGoalsAllTimeListRx()
                .map { goalListMap -> goalListMap.get(CURRENT_GOALS) ?: listOf<Goal>() }
                .flatMapMaybe { goalList ->
                    if (goalList.isEmpty()){
                        // No current goals completes without a value, so downstream maps such as
                        // the trip-goal update never run.
                        return@flatMapMaybe Maybe.empty<List<Goal>>()
                    }
                    else
                        return@flatMapMaybe Maybe.just(goalList)
                }
                .subscribeOn(Schedulers.io())
    }

    override fun getCurrentGoalsAscTargetDate(): Single<List<Goal>> {
        return goalsRepository.getCurrentActiveGoalsByAscTargetDateRx()
    }

    override fun getGoalsForWidget(): Maybe<Goal> {
        return goalsRepository.getActiveGoalsOrderedByStartDate()
            .map { goalList ->
                return@map goalList.firstOrNull {
                    it.type == TOTAL_DISTANCE || it.type == RECURRING_TOTAL_DISTANCE
                } ?: goalList[0]
            }
            .subscribeOn(Schedulers.io())
    }

    override fun getGoalsAllTimeListRx(): Single<Map<String, List<Goal>>> {
        return goalsRepository.getGoalsListPastAndCurrentByDescTargetDateRx().subscribeOn(Schedulers.io())
    }

    override fun getStaleGoals(): List<Goal> {
        return goalsRepository.getStaleGoals()
    }

    override fun getGoalsOfTypes(vararg types: GoalType): List<Goal> {
        return goalsRepository.getGoalsOfTypeRx(*types)
    }

    /**
     * Returns a projection of the user's progress on their goal so that we can more effectively communicate it with them.
     * @param tripsSoFar A list of all the trips so far for the current recurring period
     * @param startDate A start date for the actual goal. This is the date the user began striving towards this goal
     * @param targetDuration The target duration for the recurring goal
     * @return A pair of the projected number of days until the user reaches their goal and the
     * average number of seconds completed per week so far
     */
    override fun projectCumulativeRecurringDurationProgress(tripsSoFar: List<Trip>, startDate: Date, targetDuration: Long): Pair<Int, Long> {
        var totalElapsedTime: Long = 0

        for (trip in tripsSoFar) {
            totalElapsedTime += trip.elapsedTimeInSeconds
        }

        var totalNumberOfDaysSoFar = DateTimeUtils.daysBetweenDates(startDate, Date()).toDouble()
        // A zero-day span becomes one day so the daily average below never divides by zero.
        if(totalNumberOfDaysSoFar == 0.0){
            totalNumberOfDaysSoFar = 1.0
        }

        // Partial weeks round up, so 10 days counts as 2 weeks and there are at least 1 week for
        // any positive span.
        val weeksSoFar = ceil(totalNumberOfDaysSoFar / 7).toInt()
        val dailyAverage = (totalElapsedTime.toDouble()) / totalNumberOfDaysSoFar

        // With no elapsed time so far the daily average is zero, so the projection falls back to
        // 30 days instead of dividing by zero. Example: 3600 s over 10 days is 360 s/day, so a
        // 36000 s target gives 100 days.
        val daysUntilCompletesGoal = if (dailyAverage > 0) (ceil(targetDuration / dailyAverage)).toInt() else 30

        // Long division truncates: 3601 s over 2 weeks gives 1800.
        val weeklyAverage = (totalElapsedTime / weeksSoFar)

        return Pair(daysUntilCompletesGoal, weeklyAverage)
    }

    override fun hasPastGoals(): Single<Boolean> {
        // Any nonzero past-goal count means true; the count runs on the io scheduler.
        return Single.create<Boolean> { emitter ->
            emitter.onSuccess(goalsRepository.getPastGoalCount() != 0)
        }.subscribeOn(Schedulers.io())
    }

    fun updateWebTimeStampAndCompletionForSyncedGoals(goals: JsonArray) {
        for(goalIndex in 0 until goals.size()) {
            val goal: JsonObject = goals[goalIndex].asJsonObject
            val uuid = goal["uuid"].asString
            val completionPercent: Int = goal["completionPercent"].asInt
            // lastUpdate is read as epoch milliseconds.
            val lastUpdateString = Date(goal["lastUpdate"].asLong)
            // Progress is optional in the payload and is read in meters.
            val currentProgressValue = if (goal.has("CurrentProgressValue")) goal["CurrentProgressValue"].asDouble else null
            val currentProgressDistance = if(currentProgressValue != null) Distance(currentProgressValue, Distance.DistanceUnits.METERS) else null

            // Goals with no local match by uuid are skipped.
            val localGoal = goalsRepository.getGoalByUuid(uuid)

            localGoal?.let {
                it.completionPercent = completionPercent

                // Only update value for distance-based goal types
                if (currentProgressDistance != null && (it.type in listOf<GoalType>(
                                TOTAL_DISTANCE, RECURRING_TOTAL_DISTANCE, RACE_DISTANCE, RECURRING_RACE_DISTANCE))) {
                    (it as DistanceGoal).progressDistance = currentProgressDistance
                }

                // Web and device timestamps both take the server value, so they are equal after
                // the sync.
                it.webLastUpdate = lastUpdateString
                it.deviceLastUpdate = lastUpdateString
                goalsRepository.save(it)
            }
        }
    }

    /**
     * A convenience function that returns the current goals that a trip should count towards
     *
     * @param trip to create the list of goals from. Any filtering of the list of goals returned will be done
     * based on the attributes from this trip
     * @return The goals that should be updated as a result of this trip
     */
    fun getUpdatedGoalsForCompletedTrip(trip: Trip) : Maybe<List<DistanceGoal>> {
        // Get current goals
        return getCurrentGoalsDescTargetDate()
            // Keep only distance-based goal types
            .map { it.filter { it.type == RACE_DISTANCE || it.type == RECURRING_RACE_DISTANCE || it.type == RECURRING_TOTAL_DISTANCE || it.type == TOTAL_DISTANCE} }
            .map { currentGoals ->
                val goalsTripCountsTowards = ArrayList<DistanceGoal>()
                for (goal in currentGoals) {
                    val tripStartTime = trip.startTime
                    val goalStartDate = goal.startDate
                    val goalEndDate = goal.targetDate
                    if (goal.activityType !== trip.activityType) continue

                    // If the goal start date is later than the trip start date then ignore this goal
                    if (goalStartDate.after(tripStartTime)) continue

                    // If the goal end date is not later than the trip start date then ignore this goal
                    if (goalEndDate != null && !goalEndDate.after(tripStartTime)) continue

                    // If this trip is included in this goal then its progress needs to be updated in the UI.
                    val distanceGoal = goal as DistanceGoal
                    var goalTarget = distanceGoal.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS).toDouble()
                    var goalProgress = distanceGoal.progressDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS).toDouble()

                    // For race goals a longer trip replaces the past progress; a shorter one leaves the best distance
                    if ((goal.type === GoalType.RACE_DISTANCE || goal.type === GoalType.RECURRING_RACE_DISTANCE) && trip.distance > goalProgress) {
                        goalProgress = trip.distance
                    } else if (goal.type === GoalType.TOTAL_DISTANCE || goal.type === GoalType.RECURRING_TOTAL_DISTANCE) {
                        goalProgress += trip.distance
                    }

                    // This is the same object as goal, so the changes below also change the goal
                    // from the current-goals list.
                    val testGoal = distanceGoal

                    // Set up values for client side update
                    testGoal.progressDistance = Distance(goalProgress, Distance.DistanceUnits.METERS)
                    testGoal.previousCompletionPercent = goal.completionPercent
                    // Truncates toward zero: 4999 m of a 5000 m target gives 99, not 100.
                    val newGoalPercent = (goalProgress / goalTarget * 100).toInt()
                    // The user can't go over 100% on their goal
                    val progressWithinBounds = Math.min(100, newGoalPercent)
                    testGoal.completionPercent = progressWithinBounds
                    // Reaching the 100% cap marks the goal finished as of now.
                    if (testGoal.completionPercent == 100) {
                        testGoal.endDate = Date()
                    }

                    if (goal is RaceDistanceGoal) {
                        val raceDistanceGoalOriginal = goal as RaceDistanceGoal
                        val raceDistanceGoal = testGoal as RaceDistanceGoal
                        raceDistanceGoal.raceType = raceDistanceGoalOriginal.raceType
                        raceDistanceGoal.raceActivityType = raceDistanceGoalOriginal.raceActivityType
                    }

                    goalsTripCountsTowards.add(testGoal)
                }

                return@map goalsTripCountsTowards
            }
    }

    fun needsPromptToCreateGoal(completedTripCount: Long): Single<Boolean> {
        // The prompt setting counts as enabled when it has never been stored.
        val goalRemindersAllowed = userSettings.getBoolean(userSettingGoalPromptEnabled, true)
        // Prompts are considered only on trip counts 3, 8, 13 and so on (count mod 5 equals 3).
        val tripCountAllowsReminderCheck = completedTripCount % PROMPT_USER_COUNT.toLong() == PROMPT_TRIP_COUNT_OFFSET.toLong()
        return if (goalRemindersAllowed && tripCountAllowsReminderCheck) {
            // Within an allowed trip count, the prompt is needed only when there is no current
            // goal.
            getCurrentGoalsAscTargetDate()
                    .map { goals -> goals.isEmpty() }
        } else {
            Single.just(false)
        }
    }

    companion object {
        const val TAG = "GoalManager"
        const val CURRENT_GOALS = "current_goals"
        const val PAST_GOALS = "past_goals"
        private const val userSettingGoalPromptEnabled = "createGoalReminderEnabled"
        private const val PROMPT_USER_COUNT = 5
        private const val PROMPT_TRIP_COUNT_OFFSET = 3
        /**
         * Returns (days to complete the target at the average daily pace so far, average meters
         * per started week). For example, 20000 m over 10 days with a 50000 m target gives 25 days
         * and 10000 m per week. With no distance yet it falls back to 30 days.
         */
        @JvmStatic
        fun projectCumulativeDistanceProgress(tripsSoFar: List<Trip>, startDate: Date, targetInMeters: Double): Pair<Double, Double> {
            val distanceSoFar = tripsSoFar.sumOf { it.distance }
            // A start date of today would otherwise divide by zero.
            var daysElapsed = DateTimeUtils.daysBetweenDates(startDate, Date()).toDouble()
            if (daysElapsed == 0.0) {
                daysElapsed += 1.0
            }
            val weeksElapsed = ceil(daysElapsed / 7.0).toInt()
            val distanceMetersPerDay = distanceSoFar / daysElapsed
            val daysToCompletion = if (distanceMetersPerDay > 0.0) ceil(targetInMeters / distanceMetersPerDay) else 30.0
            return Pair(daysToCompletion, distanceSoFar / weeksElapsed)
        }

        /**
         * How far the goal's progress is from the even pace between its start and target dates.
         */
        @JvmStatic
        fun getTotalDistanceGoalStatus(goal: TotalDistanceGoal): GoalStatus {
            val progressMeters = goal.progressDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
            // Nothing done yet gets its own status.
            if (progressMeters == 0.0) {
                return GoalStatus.BlankSlate
            }
            val targetDate = goal.targetDate ?: return GoalStatus.NoDeadline
            val daysLeft = DateTimeUtils.daysBetweenDates(Date(), targetDate)
            val daysTotal = DateTimeUtils.daysBetweenDates(goal.startDate, targetDate)
            val targetMeters = goal.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
            val desiredMetersPerDay = targetMeters / daysTotal
            // The rate still needed. With daysLeft at 0 this is Infinity, and the goal reads as
            // very behind.
            val actualMetersPerDay = (targetMeters - progressMeters) / daysLeft
            // Positive means the needed rate is below the planned one.
            val percentageAhead = (desiredMetersPerDay - actualMetersPerDay) / desiredMetersPerDay
            return when {
                percentageAhead < -0.25 -> GoalStatus.VeryBehind
                percentageAhead < -0.05 -> GoalStatus.Behind
                percentageAhead <= 0.1 -> GoalStatus.OnTrack
                else -> GoalStatus.Ahead
            }
        }

        /**
         * The total distance status rule applied to time: seconds done against the goal's duration
         * between its start and target dates.
         */
        @JvmStatic
        fun getTotalTimeGoalStatus(goal: TotalTimeGoal): GoalStatus {
            val progressSeconds = goal.currentProgressValue.toDouble()
            if (progressSeconds == 0.0) {
                return GoalStatus.BlankSlate
            }
            val targetDate = goal.targetDate ?: return GoalStatus.NoDeadline
            val daysLeft = DateTimeUtils.daysBetweenDates(Date(), targetDate)
            val daysTotal = DateTimeUtils.daysBetweenDates(goal.startDate, targetDate)
            val targetSeconds = goal.duration.toDouble()
            val desiredSecondsPerDay = targetSeconds / daysTotal
            val actualSecondsPerDay = (targetSeconds - progressSeconds) / daysLeft
            val percentageAhead = (desiredSecondsPerDay - actualSecondsPerDay) / desiredSecondsPerDay
            return when {
                percentageAhead < -0.25 -> GoalStatus.VeryBehind
                percentageAhead < -0.05 -> GoalStatus.Behind
                percentageAhead <= 0.1 -> GoalStatus.OnTrack
                else -> GoalStatus.Ahead
            }
        }

        @JvmStatic
        fun newInstance(context: Context): GoalManager {
            // Builds the manager from the context's user settings and the goals module's store.
            return GoalManager(UserSettingsFactory.getInstance(context), GoalsModule.goalsPersister)
        }

        /**
         * The name the post-trip and goal screens call it by.
         */
        @JvmStatic
        fun getInstance(context: Context): GoalManager = newInstance(context)
    }
}
