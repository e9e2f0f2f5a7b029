/*
 * Holds one past streak's start and progress dates and an optional end date.
 */
package com.ixmevel.callevel.streaks.data.api

data class HistoricalStreakDto(
    val startedLocalDate: Long,
    val progressedLocalDate: Long,
    val endedLocalDate: Long?
)
