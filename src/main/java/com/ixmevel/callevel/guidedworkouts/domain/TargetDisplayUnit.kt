/*
 * Converts a stored display-unit string into one of seven singleton units. Each unit carries the
 * exact string that selects it.
 */
package com.ixmevel.callevel.guidedworkouts.domain

sealed class TargetDisplayUnit(val stringValue: String) {
    companion object {
        /**
         * Matching is exact and case-sensitive, so any other text, such as "Meters" with a capital
         * letter, falls through to UserSettings.
         */
        fun getTargetDisplayUnit(stringValue: String) : TargetDisplayUnit {
            return when (stringValue) {
                Meters.stringValue -> Meters
                Kilometers.stringValue -> Kilometers
                Miles.stringValue -> Miles
                Seconds.stringValue -> Seconds
                Minutes.stringValue -> Minutes
                Hours.stringValue -> Hours
                else -> UserSettings
            }
        }
    }

    object Meters : TargetDisplayUnit("meters")
    object Kilometers : TargetDisplayUnit("kilometers")
    object Miles : TargetDisplayUnit("miles")
    object Seconds : TargetDisplayUnit("seconds")
    object Minutes : TargetDisplayUnit("minutes")
    object Hours : TargetDisplayUnit("hours")
    object UserSettings : TargetDisplayUnit("user-settings")
}
