/*
 * Pairs a list of past streaks with a nullable next timestamp.
 */
package com.ixmevel.callevel.streaks.data.api

data class StreakHistoryDto(
    val history: List<HistoricalStreakDto>,
    val nextTimestamp: Long?
)
