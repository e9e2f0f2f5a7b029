package com.ixmevel.callevel.goals.type

import com.ixmevel.callevel.core.measurement.Distance

/**
 * Checks a goal distance typed by the user before it is kept.
 */
object DistanceInputValidator {
    /**
     * A finite distance whose meters fit the whole-meter (Int) range that is persisted.
     */
    fun isSupportedPersistedDistance(distance: Distance): Boolean {
        val meters = distance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
        return meters.isFinite() && meters <= Int.MAX_VALUE
    }
}
