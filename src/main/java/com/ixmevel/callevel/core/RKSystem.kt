/*
 * Collects app-wide constants for notifications, URI and date templates and mock GPS tuning, and
 * decides whether mock GPS is on from the build variant name alone.
 */
package com.ixmevel.callevel.core

object RKSystem {
    // Misc
    const val DEFAULT_ACTIVITY_TYPE = "Running"
    const val INVALID_WORKOUT_ID = -1L
    const val PROCESS_RUNNING_NOTIFICATION_ID = 9000
    const val PUSH_NOTIFICATION_VERSION = 6
    const val DOUBLE_CLICK_THRESHOLD = 1000
    const val CHALLENGE_MAXIMUM_PARTICIPANTS = 100
    const val GDPR_MINIMUM_AGE = 16
    // Dates
    const val DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS"

    // Formats
    const val URI_TRIP_ACTIVITY = "cardio/%1\$s"

    /**
     * %1$d needs an integer argument when formatted, unlike the string slot in the trip URI.
     */
    const val URI_FRIEND_REFERRAL = "app?c=%1\$d&pid=FriendReferral"

    // MockGPS Settings
    const val MOCK_GPS_REPEAT_TRIP = false
    const val MOCK_GPS_RANDOMIZE_ACCURACY = false
    const val MOCK_GPS_SPEED_MULTIPLIER = 25.0 // Make virtual Runs go X times faster than normal.

    fun isMockGPSEnabled(buildVariant: String): Boolean {
        // Exact, case-sensitive match, so any other variant name, such as MockGPS, yields false.
        return "mockGPS" == buildVariant
    }
}
