/*
 * Holds one week's streak summary for the start screen: streak stats, counts of active days and
 * activities, total activity time and the active weekdays. Every property has a default, so an
 * instance can be built with no arguments, and currentDay stays null until it is given.
 */
package com.ixmevel.callevel.startscreen.habitPanel.data.model

import com.ixmevel.callevel.streaks.data.StreakStats
import java.time.DayOfWeek
import java.util.UUID

data class StreakHabitPaneData(
    val doesWeekStartOnSunday: Boolean = true,
    val currentDay: DayOfWeek? = null,
    val streakStats: StreakStats = StreakStats(UUID(0, 0), 0, 0),
    val numActiveDaysThisWeek: Int = 0,
    val numActivitiesThisWeek: Int = 0,
    val totalActivityTimeThisWeek: String = "--:--",
    val activeDaysThisWeekList: List<DayOfWeek> = emptyList()
)
