package com.ixmevel.callevel.trips.data.statsBuilder

/** Reads the raw [Stats] of one kind of source (a trip, a split, a total). */
interface StatsBuilder<T> {
    fun build(statsSource: T): Stats
}
