/*
 * Converts a streak history DTO into the domain StreakHistory. Each entry's millisecond timestamps
 * become UTC LocalDateTime values, and nextTimestamp is passed through unchanged.
 */
package com.ixmevel.callevel.streaks.repository.mappers

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.streaks.data.HistoricalStreak
import com.ixmevel.callevel.streaks.data.StreakHistory
import com.ixmevel.callevel.streaks.data.api.StreakHistoryDto
import java.time.LocalDateTime
import java.time.ZoneOffset

internal object StreakHistoryDtoToDomainMapper : Mapper<StreakHistoryDto, StreakHistory, Unit> {
    override fun mapItem(item: StreakHistoryDto, extras: Unit): StreakHistory {
        return StreakHistory(
            history = item.history.map { dto ->
                val startDate = LocalDateTime.ofEpochSecond(dto.startedLocalDate / 1000, 0, ZoneOffset.UTC)
                // Dividing by 1000 truncates, so 1500 ms becomes second 1; sub-second precision is
                // lost because nanos are fixed at 0.
                val progressedDate = LocalDateTime.ofEpochSecond(dto.progressedLocalDate / 1000, 0, ZoneOffset.UTC)
                // Only the end timestamp is nullable, so an entry with no end keeps a null end
                // date while start and progressed are always converted.
                val endDate = dto.endedLocalDate?.let { endDateNonNull ->
                    LocalDateTime.ofEpochSecond(endDateNonNull / 1000, 0, ZoneOffset.UTC)
                }
                HistoricalStreak(startDate, progressedDate, endDate)
            },
            nextTimestamp = item.nextTimestamp
        )
    }
}
