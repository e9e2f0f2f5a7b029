package com.ixmevel.callevel.trips.util

/**
 * Part of the day a trip starts in, used by [TripNameGenerator] to name it.
 */
enum class DayPeriod {
    MORNING,
    AFTERNOON,
    EVENING
}
