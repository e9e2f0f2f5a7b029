package com.ixmevel.callevel.streaks.data.compose

/**
 * DTO holding a streak calendar result and its date title in compose
 */
data class StreakCalendarDto(
    val result: StreakCalendarResult,
    val isCurrentWeek: Boolean,
    val dateTitle: String,
    val year: Int? = null
)
