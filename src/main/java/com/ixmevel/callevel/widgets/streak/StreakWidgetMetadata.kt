package com.ixmevel.callevel.widgets.streak

import android.content.Intent
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * What the streak widget shows: the streak length, this week's state and what a tap opens.
 */
data class StreakWidgetMetadata(
    val currentStreak: Int,
    val completedThisWeek: Boolean,
    val activitiesCompletedThisWeek: Set<ActivityType>,
    val daysTillEoW: Int,
    val streakActivityIntent: Intent
)
