package com.ixmevel.callevel.recap

import android.text.format.DateFormat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.challenges.data.model.ChallengeProgressed
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.StreakType
import com.ixmevel.callevel.streaks.repository.StreaksProvider
import com.ixmevel.callevel.web.param.ActivitiesIds
import com.ixmevel.callevel.trips.heartrate.DataPoint
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.recaps.WeeklyRecapTripInfoProvider
import com.ixmevel.callevel.trips.recaps.WeeklyStreak
import com.ixmevel.callevel.trips.recaps.WeeklyTripSummary
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.pow
import kotlin.math.roundToInt

class RecapViewModel(
    private val tripInfoProvider: WeeklyRecapTripInfoProvider,
    private val tripManager: TripManager,
    private val challengesProvider: ChallengesProvider,
    private val achievementManager: RecapAchievementManager,
    private val goAccessSettings: GoAccessSettings,
    private val eventLogger: EventLogger,
    private val streaksProvider: StreaksProvider
) : ViewModel() {

    private val _weekRange = MutableStateFlow(Pair("", ""))
    val weekRange: StateFlow<Pair<String, String>> = _weekRange.asStateFlow()

    private val _hrData = MutableStateFlow<List<List<DataPoint>>>(emptyList())
    val hrData: StateFlow<List<List<DataPoint>>> = _hrData.asStateFlow()

    /**
     * Returns the change in percent, e.g. 40 -> 50 gives 25.0. A rise from zero always reads as
     * 100, and two zero weeks read as 0.
     */
    private fun <T : Number> calculatePercentageChange(lastWeek: T, currentWeek: T): Double {
        val lastWeekDouble = lastWeek.toDouble()
        val currentWeekDouble = currentWeek.toDouble()

        if (lastWeekDouble == 0.0 && currentWeekDouble == 0.0)
            return 0.0

        if (lastWeekDouble == 0.0)
            return 100.0

        return ((currentWeekDouble - lastWeekDouble) / lastWeekDouble) * 100
    }

    /**
     * Runs on its own coroutine, so hrData updates after getRecapData emits. It holds one inner
     * list per cardio activity in the response.
     */
    private fun fetchHRData(listIds: List<UUID>) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = tripManager.pullTrips(true, ActivitiesIds(listIds), true)
            _hrData.value = response.cardioActivities.map { trip ->
                trip.heartRateData.map { heartRateData ->
                    DataPoint(heartRateData.heartRate.toInt(), heartRateData.absoluteTimeIntervalMs)
                }
            }
        }
    }

    private fun getActivitiesData(thisWeeksTrips: List<Trip>, previousWeeksTrips: List<Trip>): ActivitiesData {
        val activities = thisWeeksTrips.size
        val change = activities - previousWeeksTrips.size
        val changeType = getChangeType(change)

        return ActivitiesData(
            activities = activities,
            change = change,
            changeType = changeType
        )
    }

    /**
     * With no distance in a week, the pace division gives NaN, which toInt() turns into 0, so the
     * change shows NOTHING.
     */
    private fun getAvgPaceData(thisWeeksTrips: List<Trip>, previousWeeksTrips: List<Trip>): AvgPaceData {
        val lastWeeksDistance = thisWeeksTrips.fold(0.0) { sum, trip -> sum + trip.distance }
        val lastWeeksTime = thisWeeksTrips.fold(0.0) { sum, trip -> sum + trip.elapsedTimeInSeconds }

        val secsToMilePrevWeek = previousWeeksTrips.fold(0.0) { sum, trip -> sum + trip.elapsedTimeInSeconds } /
                previousWeeksTrips.fold(0.0) { sum, trip -> sum + trip.distance }
        val secsToMileThisWeek = lastWeeksTime / lastWeeksDistance

        // The arguments are seconds per distance unit, so a higher value means a slower pace, and
        // a positive change means slowing down.
        val change = calculatePercentageChange(secsToMilePrevWeek, secsToMileThisWeek).toInt()
        val changeType = getChangeType(change)

        return AvgPaceData(
            avgPace = secsToMileThisWeek,
            change = change,
            changeType = changeType
        )
    }

    private fun getCaloriesData(thisWeeksTrips: List<Trip>, previousWeeksTrips: List<Trip>): CaloriesData {
        // Each trip is rounded before summing, so three trips of 0.4 total 0, not 1.
        val calories = thisWeeksTrips.fold(0) { sum, trip -> sum + trip.calories.roundToInt() }
        val lastCalories = previousWeeksTrips.fold(0) { sum, trip -> sum + trip.calories.roundToInt() }

        val change = calculatePercentageChange(lastCalories, calories).toInt()
        val changeType = getChangeType(change)

        return CaloriesData(
            calories = calories,
            change = change,
            changeType = changeType
        )
    }

    /**
     * Callers pass truncated whole percents, so any change under 1% (e.g. 0.9) becomes NOTHING.
     */
    private fun getChangeType(change: Int) = if (change == 0) ChangeType.NOTHING else if (change > 0) ChangeType.UP else ChangeType.DOWN

    private fun getDistanceData(thisWeeksTrips: List<Trip>, previousWeeksTrips: List<Trip>): DistanceData {
        // Both totals are rounded to two decimals before comparing, so the percent uses the shown
        // values.
        val distance = roundTo(thisWeeksTrips.fold(0.0) { sum, trip -> sum + trip.distance }, 2)
        val lastDistance = roundTo(previousWeeksTrips.fold(0.0) { sum, trip -> sum + trip.distance }, 2)

        val change = calculatePercentageChange(lastDistance, distance).toInt()
        val changeType = getChangeType(change)

        return DistanceData(
            distance = distance,
            change = change,
            changeType = changeType
        )
    }

    private fun getElevationData(thisWeeksTrips: List<Trip>, previousWeeksTrips: List<Trip>): ElevationData {
        // The sum stays a Double and is truncated once at the end, so fractional climbs across
        // trips still count.
        val elevation = thisWeeksTrips.fold(0.0) { sum, trip -> sum + trip.totalClimb }.toInt()
        val lastElevation = previousWeeksTrips.fold(0.0) { sum, trip -> sum + trip.totalClimb }.toInt()

        val change = calculatePercentageChange(lastElevation, elevation).toInt()
        val changeType = getChangeType(change)

        return ElevationData(
            elevation = elevation,
            change = change,
            changeType = changeType
        )
    }

    private fun getTimeData(thisWeeksTrips: List<Trip>, previousWeeksTrips: List<Trip>): TimeData {
        val time = thisWeeksTrips.fold(0.0) { sum, trip -> sum + trip.elapsedTimeInSeconds }
        val lastTime = previousWeeksTrips.fold(0.0) { sum, trip -> sum + trip.elapsedTimeInSeconds }

        val change = calculatePercentageChange(lastTime, time).toInt()
        val changeType = getChangeType(change)

        return TimeData(
            time = time,
            change = change,
            changeType = changeType
        )
    }

    /**
     * Example: 3.14159 with 2 digits gives 314.159, which rounds to 314 and becomes 3.14.
     */
    private fun roundTo(value: Double, numDigits: Int): Double {
        val multiplier = 10.0.pow(numDigits)
        return (value * multiplier).roundToInt() / multiplier
    }

    fun getRecapData(date: Date): Single<RecapData> {

        val today = Calendar.getInstance().apply {
            time = date
        }

        // Calendar is lenient, so a negative day rolls back into the previous month. March 3
        // becomes February 24 in a non-leap year.
        val sevenDaysAgo = Calendar.getInstance().apply {
            time = date
            set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) - 7)
        }

        val endDate = Calendar.getInstance().apply {
            time = date
            set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH))
        }

        // The window runs from seven days before date up to date, at the same time of day.
        val weeklyTripsSummarySingle: Single<WeeklyTripSummary> =
            tripInfoProvider.fetchWeeklyTripsSummary(date)

        val challenges: Single<List<ChallengeProgressed>> =
            challengesProvider.fetchChallengeProgressMadeBetweenStartAndEndDate(sevenDaysAgo.timeInMillis, endDate.timeInMillis)

        val achievements: Single<List<RecapAchievement>> =
            achievementManager.getAchievementsForTimePeriod(sevenDaysAgo.time, endDate.time)

        val streakStatsSingle = streaksProvider.getStreakStats(StreakType.WEEKLY_ACTIVITY)

        // All five sources must succeed. One error fails the whole recap, and doOnError logs it
        // and passes it on.
        return Single.zip(
            weeklyTripsSummarySingle, challenges, achievements, tripInfoProvider.daysBetweenDateAndLastTrip(endDate.time), streakStatsSingle
        ) { it: WeeklyTripSummary, challenges: List<ChallengeProgressed>, achievements: List<RecapAchievement>, daysBetweenTodayAndLastTrip: Int, streakStats: StreakStats ->
            val lastWeeksTrips = it.lastWeeksTrips
            val weekPriorTrips = it.weekPriorTrips

            // This is called inside the combiner, so every subscription starts another heart-rate
            // fetch.
            fetchHRData(lastWeeksTrips.map { it.uuid })

            val distanceData = getDistanceData(lastWeeksTrips, weekPriorTrips)
            // Only distance-based activities take part in pace, since others have no meaningful
            // distance.
            val avgPaceData = getAvgPaceData(lastWeeksTrips.filter { it.activityType?.isDistanceBased == true }, weekPriorTrips.filter { it.activityType?.isDistanceBased == true })
            val activitiesData = getActivitiesData(lastWeeksTrips, weekPriorTrips)
            val caloriesData = getCaloriesData(lastWeeksTrips, weekPriorTrips)
            val elevationData = getElevationData(lastWeeksTrips, weekPriorTrips)
            val timeData = getTimeData(lastWeeksTrips, weekPriorTrips)

            val challengesRecapProgress = challenges.map { challenge ->
                RecapProgress.Challenge(
                    challenge.challenge,
                    challenge.previousProgress,
                    challenge.progressMade
                )
            }

            // Inactive when the last trip is more than a week old; Int.MAX_VALUE is excluded
            val streak = when {
                // This is checked before currentStreak, so a lapsed user shows Inactive even when
                // currentStreak is above zero.
                daysBetweenTodayAndLastTrip in 8..<Int.MAX_VALUE -> WeeklyStreak.Inactive(daysBetweenTodayAndLastTrip, goAccessSettings.hasGoSubscription)
                streakStats.currentStreak > 0 -> WeeklyStreak.OncePerWeek(streakStats.currentStreak)
                else -> WeeklyStreak.None
            }

            RecapData(
                distanceData = distanceData,
                avgPaceData = avgPaceData,
                activitiesData = activitiesData,
                caloriesData = caloriesData,
                elevationData = elevationData,
                timeData = timeData,
                streak = streak,
                progress = challengesRecapProgress,
                achievements = achievements
            )
        }.subscribeOn(Schedulers.io())
            .doOnError {
                logE("error recap : ", it)
            }
    }

    /**
     * weekRange holds two empty strings until this has been called.
     */
    fun getWeekRange(date: Date) {

        val today = Calendar.getInstance().apply {
            time = date
        }

        // This uses the same lenient day rollback as getRecapData, so both stay on the same
        // window.
        val sevenDaysAgo = Calendar.getInstance().apply {
            time = date
            set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) - 7)
        }

        val endDate = Calendar.getInstance().apply {
            time = date
            set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH))
        }

        // This sets the seconds field, it does not subtract, so -1 normalises to second 59 of the
        // previous minute. Only a time within the first minute of the day, e.g. Mar 10 00:00:30,
        // moves to Mar 9 23:59:59.
        val endDate1 = Calendar.getInstance().apply {
            time = endDate.time
            set(Calendar.SECOND, -1)
        }

        val skeletonFormat = "MMM d"
        // The skeleton picks a month-and-day order to suit the default locale, e.g. "MMM d" or "d
        // MMM".
        val bestFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), skeletonFormat)
        val format = SimpleDateFormat(bestFormat, Locale.getDefault())

        val rangeStartDate = format.format(sevenDaysAgo.time)
        val rangeEndDate = format.format(endDate1.time)

        _weekRange.value = Pair(rangeStartDate, rangeEndDate)
    }

    fun logHrZoneUpsellCardButtonPressed() {
        val eventNameAndProperties = ActionEventNameAndProperties.WeeklyRecapHrZoneUpsellCardLearnMoreButtonPressed()
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    fun logWeeklyRecapGoUpsellTapped(numOfActivities: Int) {
        val eventNameAndProperties = ActionEventNameAndProperties.WeeklyRecapGoUpsellTapped(
            numOfActivities = numOfActivities
        )
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    fun logWeeklyRecapGoUpsellViewed(numOfActivities: Int) {
        val eventNameAndProperties = ViewEventNameAndProperties.WeeklyRecapGoUpsellViewed(
            numOfActivities = numOfActivities
        )
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    fun logWeeklyRecapScreenViewed(numOfActivities: Int, numOfChallenges: Int, numOfAchievements: Int) {
        val eventNameAndProperties = ViewEventNameAndProperties.WeeklyRecapScreenViewed(
            numOfActivities = numOfActivities,
            numOfChallenges = numOfChallenges,
            numOfAchievements = numOfAchievements
        )
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }
}
