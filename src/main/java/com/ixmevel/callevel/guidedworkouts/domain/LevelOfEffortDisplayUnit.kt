/*
 * Names the units an effort level can be shown in, each tied to its serialized string.
 */
package com.ixmevel.callevel.guidedworkouts.domain

sealed class LevelOfEffortDisplayUnit(val stringValue: String) {
    object MinutesPerKilometer : LevelOfEffortDisplayUnit(stringValue = "minutes-per-kilometer")
    object MinutesPerMile : LevelOfEffortDisplayUnit(stringValue = "minutes-per-mile")
    object SecondsPerMeter : LevelOfEffortDisplayUnit(stringValue = "seconds-per-meter")
    object UserSettings : LevelOfEffortDisplayUnit(stringValue = "user-settings")

    companion object {
        /**
         * Returns null for null or unrecognised input rather than a default unit, so callers must
         * handle a missing unit. Matching is exact and case-sensitive, so "minutes-per-mile" maps
         * to MinutesPerMile.
         */
        fun getLevelOfEffortDisplayUnit(stringValue: String?): LevelOfEffortDisplayUnit? {
            return when (stringValue) {
                MinutesPerKilometer.stringValue -> MinutesPerKilometer
                MinutesPerMile.stringValue -> MinutesPerMile
                SecondsPerMeter.stringValue -> SecondsPerMeter
                UserSettings.stringValue -> UserSettings
                else -> null
            }
        }
    }
}
