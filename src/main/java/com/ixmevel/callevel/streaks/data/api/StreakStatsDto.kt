/*
 * Holds current and longest counts for one streak identifier, plus four nullable date values.
 */
package com.ixmevel.callevel.streaks.data.api

data class StreakStatsDto(
    val streakUuid: String,
    val currentStreak: Int,
    val longestStreak: Int,
    val startedLocalDate: Long?,
    val progressedLocalDate: Long?,
    val expiryLocalDate: Long?,
    val endedLocalDate: Long?
)
