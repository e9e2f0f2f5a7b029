package com.ixmevel.callevel.trips

import com.ixmevel.callevel.core.measurement.Distance

/**
 * The distance range of trips counted as similar to a trip (run rank, goals).
 */
data class TripDistanceBounds(val lower: Distance, val upper: Distance)
