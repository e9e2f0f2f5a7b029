package com.ixmevel.callevel.core

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * This class is used to store CalleVel-specific constants.
 */
object RKConstants {

    /**
     * MockGPS functionality is active when the app runs with the mockGPS build variant.
     */

    /**
     * MinimumDistanceFilter accepts a point only if it is at least this many meters from the last
     * accepted point.
     */
    const val MinPointDistance = 9 //in meters

    /**
     * AccelerationFilter compares with >=, so an average acceleration of exactly 10 is already
     * filtered.
     */
    const val AccelerationLimit = 10.0 //in m/s/s

    private var DISABLE_GROUP_CHALLENGES_SERVER_KEY = "disableGroupChallengeNotifs"

    /**
     * True only for the exact, case-sensitive variant name "mockGPS"; any other string leaves mock
     * GPS off.
     */
    @JvmStatic
    fun isMockGPSEnabled(buildVariant: String): Boolean {
        return "mockGPS" == buildVariant
    }

    /**
     * The date a birthday picker opens on before the user has picked one (26 October 1985, as the
     * GDPR birthday question opens).
     */
    @JvmStatic
    fun getDefaultDatePickerDate(): Date = GregorianCalendar(1985, Calendar.OCTOBER, 26).time
}
