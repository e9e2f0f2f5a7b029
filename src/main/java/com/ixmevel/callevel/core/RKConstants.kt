package com.ixmevel.callevel.core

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
}
