/*
 * Wraps a list of streak statistics together with an integer result code.
 */
package com.ixmevel.callevel.streaks.data.api

data class StreakStatsApiDto(
    val data: StreakStatsListDto,
    val resultCode: Int
)
