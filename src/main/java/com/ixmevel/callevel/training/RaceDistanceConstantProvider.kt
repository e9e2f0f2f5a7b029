package com.ixmevel.callevel.training

/** The distance range, in meters, that counts as a 5K. */
interface RaceDistanceConstantProvider {
    val fiveKMaxDistance: Double
    val fiveKMinDistance: Double
}
