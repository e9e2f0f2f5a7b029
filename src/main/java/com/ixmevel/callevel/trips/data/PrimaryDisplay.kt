package com.ixmevel.callevel.trips.data

/**
 * The stat shown in the primary slot next to distance and time: pace (time per distance unit) or
 * speed (distance units per hour).
 */
enum class PrimaryDisplay {
    PACE,
    SPEED
}
