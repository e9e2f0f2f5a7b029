/*
 * Adapts a PersonalTotalStat to the shared Stats form by converting each field to Double and
 * deriving the third value as distance divided by duration.
 */
package com.ixmevel.callevel.profile.stats

import com.ixmevel.callevel.trips.data.statsBuilder.Stats
import com.ixmevel.callevel.trips.data.statsBuilder.StatsBuilder
import com.ixmevel.callevel.trips.model.PersonalTotalStat

object PersonalTotalStatsBuilder : StatsBuilder<PersonalTotalStat> {
    override fun build(statsSource: PersonalTotalStat): Stats {
        // Because this is Double division, a zero duration gives Infinity, or NaN when distance is
        // also 0, rather than an exception.
        return Stats(
            statsSource.totalDistance.toDouble(),
            statsSource.totalCalories.toDouble(),
            statsSource.totalDistance.toDouble() / statsSource.totalDuration.toDouble(),
            statsSource.avgPace.toDouble(),
            statsSource.totalDuration.toDouble().toLong()
        )
    }
}
