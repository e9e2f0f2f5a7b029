/*
 * Adapts virtual race results into the trip Stats type so they can feed the shared stats display.
 */
package com.ixmevel.callevel.virtualraces.postactivity

import com.ixmevel.callevel.trips.data.statsBuilder.Stats
import com.ixmevel.callevel.trips.data.statsBuilder.StatsBuilder
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator

object VirtualRaceResultsStatsBuilder : StatsBuilder<VirtualRaceValidator.RaceResults> {
    override fun build(statsSource: VirtualRaceValidator.RaceResults): Stats {
        // The second value is always 0.0; timeSeconds is truncated by toLong, so 125.9 seconds
        // becomes 125.
        return Stats(statsSource.distanceMeters,
                0.0,
                statsSource.speed,
                statsSource.pace,
                statsSource.timeSeconds.toLong())
    }
}
