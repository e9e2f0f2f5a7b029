package com.ixmevel.callevel.trips.util

import com.ixmevel.callevel.preference.settings.UserSettings

/**
 * The indoor/outdoor tracking explanation is due until the user has tracked an activity in both
 * modes (the flags the tracking screens set under these keys).
 */
class IndoorOutdoorExplanationChecker(private val userSettings: UserSettings) {
    val needsExplanation: Boolean
        get() = !(userSettings.getBoolean(INDOOR_ACTIVITY_TRACKED, false) &&
                userSettings.getBoolean(OUTDOOR_ACTIVITY_TRACKED, false))

    private companion object {
        const val INDOOR_ACTIVITY_TRACKED = "INDOOR_ACTIVITY_TRACKED"
        const val OUTDOOR_ACTIVITY_TRACKED = "OUTDOOR_ACTIVITY_TRACKED"
    }
}
