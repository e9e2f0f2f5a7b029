package com.ixmevel.callevel.friends.tab

import com.ixmevel.callevel.trips.data.statsBuilder.Stats
import com.ixmevel.callevel.trips.data.statsBuilder.StatsBuilder

/**
 * The raw stats of a feed post's activity (distance in meters, duration in seconds). A post carries
 * no calories: they stay 0. Speed and pace follow Trip's rules: speed 0 while the duration is not
 * positive, pace 0 while the speed is at most 0.001 m/s.
 */
object FeedItemStatsBuilder : StatsBuilder<TripFeedItemViewData> {
    override fun build(statsSource: TripFeedItemViewData): Stats {
        val speed = if (statsSource.duration > 0) statsSource.distance / statsSource.duration else 0.0
        val pace = if (speed > .001) 1 / speed else 0.0
        return Stats(statsSource.distance, 0.0, speed, pace, statsSource.duration.toLong())
    }
}
