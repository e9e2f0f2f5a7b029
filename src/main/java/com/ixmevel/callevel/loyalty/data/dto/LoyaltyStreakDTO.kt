/*
 * Weekly streak data: integer counts and one completion flag, none nullable.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class LoyaltyStreakDTO(
    val week: Int,
    val weekCompleted: Boolean,
    val pointsPerWeek: Int,
    val bonusPoints: Int,
    val bonusPointsWeekCadence: Int,
)
