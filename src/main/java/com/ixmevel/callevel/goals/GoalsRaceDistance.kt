package com.ixmevel.callevel.goals

/**
 * Represents distance for supported races.
 * magnitudeMeters: double, race distance in meters
 */
enum class GoalsRaceDistance(internal val magnitudeMeters: Double) {
    FIVE_K(5000.0),
    TEN_K(10000.0),
    /**
     * Half and full marathon in meters.
     */
    HALF_MARATHON(21097.5),
    MARATHON(42195.0),
    /**
     * Miles at 1609.344 m each; ten miles is rounded.
     */
    FIVE_MILES(8046.72),
    TEN_MILES(16093.4)
}
