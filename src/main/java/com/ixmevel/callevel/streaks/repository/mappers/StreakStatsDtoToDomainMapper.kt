/*
 * Maps a streak stats DTO into the domain StreakStats. It parses the uuid string and sends each
 * optional millisecond timestamp through one shared UTC conversion helper.
 */
package com.ixmevel.callevel.streaks.repository.mappers

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.api.StreakStatsDto
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.UUID

internal object StreakStatsDtoToDomainMapper : Mapper<StreakStatsDto, StreakStats, Unit> {

    /**
     * Integer division drops the milliseconds and rounds toward zero, so 2999 becomes second 2 and
     * -1500 becomes second -1.
     */
    private fun toLocalDateTime(millis: Long): LocalDateTime {
        return LocalDateTime.ofEpochSecond( // TODO: maybe we can ask BE to provide date in seconds? or at least figure out a way to parse without dropping milliseconds?
            millis / 1000,
            0,
            ZoneOffset.UTC
        )
    }

    /**
     * UUID.fromString throws IllegalArgumentException on a malformed streakUuid, which fails the
     * whole mapping; each null timestamp stays null rather than being defaulted.
     */
    override fun mapItem(item: StreakStatsDto, extras: Unit): StreakStats {
        return StreakStats(
            userStreakUuid = UUID.fromString(item.streakUuid),
            currentStreak = item.currentStreak,
            longestStreak = item.longestStreak,
            started = item.startedLocalDate?.let { toLocalDateTime(it) },
            progressed = item.progressedLocalDate?.let { toLocalDateTime(it) },
            expiryLocalDate = item.expiryLocalDate?.let { toLocalDateTime(it) },
            ended = item.endedLocalDate?.let { toLocalDateTime(it) }
        )
    }
}
