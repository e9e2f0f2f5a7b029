/*
 * Describes one streak week: its completion flag, points per week, and bonus points with their
 * week cadence.
 */
package com.ixmevel.callevel.loyalty.data.entities

data class LoyaltyStreakEntity(
    val id: String,
    val week: Int,
    val weekCompleted: Boolean,
    val pointsPerWeek: Int,
    val bonusPoints: Int,
    val bonusPointsWeekCadence: Int
)
