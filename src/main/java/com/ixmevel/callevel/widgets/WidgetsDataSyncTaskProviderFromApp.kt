/*
 * Combines the weekly activity streak with this week's trips into the streak widget's data, as one
 * Single that the streak widget awaits.
 */
package com.ixmevel.callevel.widgets

import android.content.Context
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.streaks.data.StreakType
import com.ixmevel.callevel.streaks.repository.StreaksProvider
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.widgets.streak.StreakWidgetMetadata
import io.reactivex.Single

/**
 * The streak widget's data: the weekly activity streak and the activity types of this week's trips.
 */
class WidgetsDataSyncTaskProviderFromApp(private val context: Context) : WidgetsDataSyncTaskProvider {

    override fun streakWidgetMetadata(): Single<StreakWidgetMetadata> {
        // The week bounds are read once and passed to both the trips query and the stats checks,
        // so every part of the result describes the same week.
        val dates = StartEndDateUtilImpl.newInstance(context)
        val weekStart = dates.thisWeekStart
        val weekEnd = dates.thisWeekEnd
        // zipWith waits for both sources and fails if either one fails. Activity types are
        // collected into a set, so each appears once, and trips without one are skipped.
        return StreaksProvider.newInstance(context).getStreakStats(StreakType.WEEKLY_ACTIVITY)
            .zipWith(TripsModule.tripsPersister.getTripsBetweenStartAndEndDate(weekStart, weekEnd)) { stats, trips ->
                StreakWidgetMetadata(
                    currentStreak = stats.currentStreak,
                    completedThisWeek = stats.completedThisWeek(weekStart, weekEnd),
                    activitiesCompletedThisWeek = trips.mapNotNull { it.activityType }.toSet(),
                    daysTillEoW = stats.getDateTillEoW(weekEnd),
                    streakActivityIntent = WidgetsModule.dependenciesProvider.streakActivityIntent(context)
                )
            }
    }
}
