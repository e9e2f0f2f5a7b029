/*
 * Parcelable snapshot of a user's current and longest streak counts with optional timestamps,
 * offering a week-overlap check and a days-remaining count.
 */
package com.ixmevel.callevel.streaks.data

import android.os.Parcelable
import com.ixmevel.callevel.core.extensions.toLocalDateTime
import kotlinx.parcelize.Parcelize
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Date
import java.util.UUID

@Parcelize
data class StreakStats(
    val userStreakUuid: UUID,
    val currentStreak: Int,
    val longestStreak: Int,
    val started: LocalDateTime? = null,
    val progressed: LocalDateTime? = null,
    val expiryLocalDate: LocalDateTime? = null,
    val ended: LocalDateTime? = null
) : Parcelable {
    /**
     * Returns false if either timestamp is null; otherwise checks week overlap with an inclusive
     * end bound, unlike HistoricalStreak's strict one.
     */
    fun completedThisWeek(thisWeekStart: Date, thisWeekEnd: Date): Boolean {
        return when {
            (progressed == null) -> {
                return false
            }
            (started == null) -> {
                return false
            }
            else -> {
                progressed >= thisWeekStart.toLocalDateTime() &&
                    started <= thisWeekEnd.toLocalDateTime()
            }
        }
    }

    fun getDateTillEoW(thisWeekEnd: Date): Int {
        val now = Instant.now()
        // Expiry is read as UTC; a future expiry takes precedence over the week end.
        val eow = expiryLocalDate?.toInstant(ZoneOffset.UTC)
        return if (eow != null && eow.isAfter(now)) {
            // toDays truncates, so 47 hours left gives 1; a past week end gives zero or negative.
            Duration.between(now, eow).toDays()
        } else {
            Duration.between(now, thisWeekEnd.toInstant()).toDays()
        }.toInt()
    }
}
