/*
 * Holds one past streak's start, last progress and optional end times.
 */
package com.ixmevel.callevel.streaks.data

import com.ixmevel.callevel.core.extensions.toLocalDateTime
import java.time.LocalDateTime
import java.util.Date

data class HistoricalStreak(
    val started: LocalDateTime,
    val progressed: LocalDateTime,
    val ended: LocalDateTime? = null
) {
    /**
     * Overlap test: last progress on or after week start, and start strictly before week end.
     */
    fun completedThisWeek(thisWeekStart: Date, thisWeekEnd: Date): Boolean =
        progressed >= thisWeekStart.toLocalDateTime() && started < thisWeekEnd.toLocalDateTime()
}
