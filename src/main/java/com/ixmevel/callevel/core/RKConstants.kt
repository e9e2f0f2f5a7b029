package com.ixmevel.callevel.core

/**
 * This class is used to store CalleVel-specific constants.
 */
object RKConstants {

    /**
     * MockGPS functionality is active when the app runs with the mockGPS build variant.
     */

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
