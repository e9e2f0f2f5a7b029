/*
 * Models one streak calendar day as completed (with start, end and current-streak flags), missed,
 * or still in the future.
 */
package com.ixmevel.callevel.streaks.data.compose

sealed class StreakCalendarResult {
    data class Complete(
        val isStart: Boolean = false,
        val isEnd: Boolean = false,
        val isCurrentStreak: Boolean = false
    ) : StreakCalendarResult()
    data object Missed : StreakCalendarResult()
    data object FutureDate : StreakCalendarResult()
}
