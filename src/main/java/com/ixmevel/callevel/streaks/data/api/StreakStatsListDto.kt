/*
 * Pairs streak statistics with a next timestamp that, unlike the history's, is non-nullable.
 */
package com.ixmevel.callevel.streaks.data.api

data class StreakStatsListDto(
    val stats: List<StreakStatsDto>,
    val nextTimestamp: Long
)
