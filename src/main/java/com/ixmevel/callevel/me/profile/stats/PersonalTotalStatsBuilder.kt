/*
 * Maps a PersonalTotalStat onto Stats by converting its totals to Double and deriving one value.
 */
package com.ixmevel.callevel.me.profile.stats

import com.ixmevel.callevel.trips.data.statsBuilder.Stats
import com.ixmevel.callevel.trips.data.statsBuilder.StatsBuilder
import com.ixmevel.callevel.trips.model.PersonalTotalStat

object PersonalTotalStatsBuilder : StatsBuilder<PersonalTotalStat> {
    /**
     * The third argument is distance over duration, for example 5000 / 1500 ≈ 3.33. A zero
     * duration gives Infinity or NaN, not an exception, and the duration is truncated when it goes
     * back to Long.
     */
    override fun build(statsSource: PersonalTotalStat): Stats {
        return Stats(
            statsSource.totalDistance.toDouble(),
            statsSource.totalCalories.toDouble(),
            statsSource.totalDistance.toDouble() / statsSource.totalDuration.toDouble(),
            statsSource.avgPace.toDouble(),
            statsSource.totalDuration.toDouble().toLong(),
        )
    }
}
