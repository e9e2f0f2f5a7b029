/*
 * Supplies the start screen's habit panel with data for each pane, and its one implementation
 * gathers that data from the streak, trip, profile-stats, challenge and goal modules. Each suspend
 * method runs on Dispatchers.IO and awaits the Rx sources it uses, so callers need not leave the
 * main thread. The two invalidation observables only signal that the compare or goals data is
 * stale; callers must fetch again themselves.
 */
package com.ixmevel.callevel.startscreen.habitPanel.data

import android.content.Context
import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.util.ChallengeProgressProviderImpl
import com.ixmevel.callevel.core.extensions.formatAndLocalizeElapsedTime
import com.ixmevel.callevel.core.extensions.formatPercent
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.me.profile.stats.ProfileStatsRepositoryImpl
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.startscreen.habitPanel.data.model.ChallengeHabitPaneCardData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.ChallengeHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.CompareHabitFormattedStats
import com.ixmevel.callevel.startscreen.habitPanel.data.model.CompareHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.GoalData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.GoalHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.StreakHabitPaneData
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.StreakType
import com.ixmevel.callevel.streaks.repository.StreaksProvider
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.ui.R
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * What the start screen's habit panel shows: the weekly activity streak and this week's activity,
 * this week's totals against last week's, the challenges the user is in and the recurring goals;
 * and when the compare and goals panes' data is stale (an activity saved or synced, goals changed).
 */
interface HabitPanelRepository {
    suspend fun getStreakStats(): StreakStats

    suspend fun getStreakHabitPaneData(): StreakHabitPaneData

    suspend fun getCompareStats(locale: Locale): CompareHabitPaneData

    suspend fun getChallengePaneData(): ChallengeHabitPaneData

    suspend fun getGoalsData(locale: Locale): List<GoalHabitPaneData>

    fun getCompareCacheInvalidatedObservable(): Observable<Unit>

    fun getGoalsCacheInvalidatedObservable(): Observable<Unit>

    companion object {
        // The implementation keeps only the application context.
        fun newInstance(context: Context): HabitPanelRepository = HabitPanelRepositoryImpl(context.applicationContext)
    }
}

private class HabitPanelRepositoryImpl(private val context: Context) : HabitPanelRepository {

    /**
     * Waits on the Rx result of the weekly-activity streak stats inside the IO dispatcher.
     */
    override suspend fun getStreakStats(): StreakStats = withContext(Dispatchers.IO) {
        StreaksProvider.newInstance(context).getStreakStats(StreakType.WEEKLY_ACTIVITY).await()
    }

    /** This week's activities, the week starting on the locale's first day. */
    override suspend fun getStreakHabitPaneData(): StreakHabitPaneData = withContext(Dispatchers.IO) {
        // Re-enters the same dispatcher through getStreakStats, so this call needs no extra
        // switch.
        val streakStats = getStreakStats()
        val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        val today = LocalDate.now()
        // The week start depends on the locale. For a Wednesday, a Monday-first locale gives that
        // week's Monday and a Sunday-first locale gives the Sunday before; if today is the first
        // day, today itself is used.
        val weekStart = today.with(TemporalAdjusters.previousOrSame(firstDayOfWeek))
        val zone = ZoneId.systemDefault()
        // Loads every stored trip and filters in memory. Trips without a start time are skipped,
        // and the rest are compared by their local date in the device's zone.
        val tripsThisWeek = TripsModule.getTripsPersister().getAllTripsWithExtraInfo().await().filter { trip ->
            trip.startTime != null && !trip.startTime.toInstant().atZone(zone).toLocalDate().isBefore(weekStart)
        }
        // Only distinct weekdays count. Trips on Monday, Tuesday and Tuesday give 2 active days
        // but 3 activities.
        val activeDays = tripsThisWeek.map { it.startTime.toInstant().atZone(zone).dayOfWeek }.distinct()
        StreakHabitPaneData(
            doesWeekStartOnSunday = firstDayOfWeek == DayOfWeek.SUNDAY,
            currentDay = today.dayOfWeek,
            streakStats = streakStats,
            numActiveDaysThisWeek = activeDays.size,
            numActivitiesThisWeek = tripsThisWeek.size,
            totalActivityTimeThisWeek = tripsThisWeek.sumOf { it.elapsedTimeInSeconds }.toDouble()
                .formatAndLocalizeElapsedTime(Locale.getDefault()),
            activeDaysThisWeekList = activeDays
        )
    }

    override suspend fun getCompareStats(locale: Locale): CompareHabitPaneData = withContext(Dispatchers.IO) {
        // Each week's distance, pace and time are formatted with the caller's locale, while the
        // counts are raw numbers turned into plain strings.
        val stats = ProfileStatsRepositoryImpl.getInstance(context).getThisAndLastWeekStats()
        CompareHabitPaneData(
            lastWeek = CompareHabitFormattedStats(
                totalDistance = stats.lastWeekFormatted.distance.formattedValue(locale),
                avgPace = stats.lastWeekFormatted.primaryDisplay.formattedValue(locale),
                totalTime = stats.lastWeekFormatted.time.formattedValue(locale),
                activityCount = stats.lastWeekRaw.numActivities.toString()
            ),
            thisWeek = CompareHabitFormattedStats(
                totalDistance = stats.thisWeekFormatted.distance.formattedValue(locale),
                avgPace = stats.thisWeekFormatted.primaryDisplay.formattedValue(locale),
                totalTime = stats.thisWeekFormatted.time.formattedValue(locale),
                activityCount = stats.thisWeekRaw.numActivities.toString()
            ),
            isMetric = stats.isMetric
        )
    }

    /** The active challenges the user is enrolled in, each with its progress in percent. */
    override suspend fun getChallengePaneData(): ChallengeHabitPaneData = withContext(Dispatchers.IO) {
        // Challenges are handled one after another, each awaiting its own progress before the next
        // starts.
        val progressProvider = ChallengeProgressProviderImpl.newInstance()
        val cards = ChallengesFactory.challengesPersister(context).getUserEnrolledActiveChallenges().map { challenge ->
            val percent = progressProvider.getGenericProgress(challenge).await().coerceIn(0.0, 100.0)
            ChallengeHabitPaneCardData(
                id = challenge.challengeId,
                title = challenge.name,
                bannerUrl = challenge.phoneBannerViewUrl,
                progress = formatPercent(percent.toInt(), Locale.getDefault()),
                progressSubtitle = null,
                progressPct = (percent / 100).toFloat()
            )
        }
        // An empty list here makes the pane report its empty state.
        ChallengeHabitPaneData(challengeDataList = cards)
    }

    /** The active recurring goals, with how far along each is and how much is left. */
    override suspend fun getGoalsData(locale: Locale): List<GoalHabitPaneData> = withContext(Dispatchers.IO) {
        // The unit setting is read once per call and shared by every goal.
        val isMetric = PreferencesModule.statsSettings(context).isMetric
        GoalsModule.getGoalsRepository(context).fetchActiveRecurringGoals().map { goal ->
            val target = goal.goalTargetValue.toDouble()
            // A goal with no amount left recorded counts as 0 to go.
            val amountToGo = goal.amountLeftToCompleteGoal ?: 0
            // For example, a completion of 40 percent becomes a progress of 0.4. A goal without an
            // activity type gets the generic goals icon.
            val baseGoalData = GoalData.BaseGoalData(
                goalType = goal.type,
                progress = goal.completionPercent / 100f,
                target = target,
                goalActivityTypeIconResId = goal.activityType?.iconResId ?: R.drawable.ic_habit_goals,
                amountToGo = amountToGo
            )
            GoalHabitPaneData.RecurringGoalsHabitPaneData(
                uuid = goal.uuid.toString(),
                locale = locale,
                isMetric = isMetric,
                goal = goal,
                goalData = if (goal.type == GoalType.RECURRING_ACTIVE_DAYS) {
                    // Active days done equals the target minus what is left. A target of 5 with 2
                    // to go gives 3 days.
                    GoalData.ActiveDaysGoalData(baseGoalData, (target - amountToGo.toDouble()).toInt())
                } else {
                    baseGoalData
                }
            )
        }
    }

    /**
     * Emits whenever an activity is saved or a pull sync completes, either of which can change
     * this week's or last week's totals.
     */
    override fun getCompareCacheInvalidatedObservable(): Observable<Unit> =
        TripsModule.getActivitySavedObservable().mergeWith(TripsModule.getActivityPullSyncComplete())

    /**
     * Passes through the goals repository's own invalidation signal.
     */
    override fun getGoalsCacheInvalidatedObservable(): Observable<Unit> =
        GoalsModule.getGoalsRepository(context).cacheInvalidatedObservable
}
