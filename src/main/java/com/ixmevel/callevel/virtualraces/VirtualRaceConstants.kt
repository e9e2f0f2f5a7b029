package com.ixmevel.callevel.virtualraces

import com.ixmevel.callevel.core.measurement.Distance

/**
 * Static Constants that need to be shared.
 *
 */

class VirtualRaceConstants {
    /**
     * Values are kept in miles and converted where used. The default, 50, lies inside the 3 to
     * 1000 range.
     */
    companion object {
        /**
         * Distance filter minimum value.
         */
        val FILTER_PROXIMITY_MIN = Distance(3.0, Distance.DistanceUnits.MILES)

        /**
         * Distance filter maximum value.
         */
        val FILTER_PROXIMITY_MAX = Distance(1000.0, Distance.DistanceUnits.MILES)

        /**
         * Distance filter default value.
         */
        val FILTER_PROXIMITY_DEFAULT = Distance(50.0, Distance.DistanceUnits.MILES)
    }
}
