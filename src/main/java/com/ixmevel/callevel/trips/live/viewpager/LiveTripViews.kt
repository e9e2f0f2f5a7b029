/*
 * Lists the live trip pages with fixed pager positions 0 to 4. getIndex and fromIndex are inverse
 * mappings, and fromIndex throws IllegalArgumentException for any other index.
 */
package com.ixmevel.callevel.trips.live.viewpager

enum class LiveTripViews {
    MAP,
    STATS,
    STOPWATCH,
    CURRENT,
    SPLITS;

    companion object {
        @JvmStatic
        fun getIndex(view: LiveTripViews): Int = when (view) {
            MAP -> 0
            STATS -> 1
            STOPWATCH -> 2
            CURRENT -> 3
            SPLITS -> 4
        }

        @JvmStatic
        fun fromIndex(value: Int): LiveTripViews = when (value) {
            0 -> MAP
            1 -> STATS
            2 -> STOPWATCH
            3 -> CURRENT
            4 -> SPLITS
            else -> throw IllegalArgumentException("Invalid index")
        }
    }
}
