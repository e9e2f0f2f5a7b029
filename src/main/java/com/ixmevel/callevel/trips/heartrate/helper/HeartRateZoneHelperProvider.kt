package com.ixmevel.callevel.trips.heartrate.helper

import com.ixmevel.callevel.trips.heartrate.HeartRateZoneHelper

/**
 * Hands out a zone helper built from the user's current heart rate settings.
 */
interface HeartRateZoneHelperProvider {
    val helper: HeartRateZoneHelper
}
