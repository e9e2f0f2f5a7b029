package com.ixmevel.callevel.trips.data.statsBuilder

import com.ixmevel.callevel.trips.model.Split

object SplitStatsBuilder : StatsBuilder<Split> {
    /** A split has no calories of its own: they stay 0. */
    override fun build(split: Split): Stats {
        return Stats(split.distance, 0.0, split.averageSpeed, split.averagePace, split.time.toLong())
    }
}
