/*
 * Streak state for one week, with its weekly points and bonus settings.
 */
package com.ixmevel.callevel.loyalty.data.domain

data class LoyaltyStreak(
    val week: Int,
    val weekCompleted: Boolean,
    val pointsPerWeek: Int,
    val bonusPoints: Int,
    val bonusPointsWeekCadence: Int,
)
