package com.ixmevel.callevel.me.profile.ui.viewmodels

/**
 * Streak information shown on the "me" tab.
 *
 * @param currentStreak Length of the current streak
 * @param thisWeekCompleted Whether this week is completed
 */
data class MeTabStreakInfo(
    val currentStreak: Int,
    val thisWeekCompleted: Boolean
)
