/*
 * Wraps a streak history payload together with an integer result code.
 */
package com.ixmevel.callevel.streaks.data.api

data class StreakHistoryApiDto(
    val data: StreakHistoryDto,
    val resultCode: Int
)
