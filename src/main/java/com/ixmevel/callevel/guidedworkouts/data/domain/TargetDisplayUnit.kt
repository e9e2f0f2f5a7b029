/*
 * Names the units a target can be shown in, each a parcelable singleton carrying the string key
 * used to look it up.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class TargetDisplayUnit(val stringValue: String): Parcelable {
    companion object {
        /**
         * Matches the key exactly against each object's stringValue; any unknown key, such as text
         * in a different case, yields UserSettings rather than failing.
         */
        fun getTargetDisplayUnit(stringValue: String): TargetDisplayUnit {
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

    @Parcelize
    object Meters: TargetDisplayUnit("meters")

    @Parcelize
    object Kilometers: TargetDisplayUnit("kilometers")

    @Parcelize
    object Miles: TargetDisplayUnit("miles")

    @Parcelize
    object UserSettings: TargetDisplayUnit("user-settings")

    @Parcelize
    object Seconds: TargetDisplayUnit("seconds")

    @Parcelize
    object Minutes: TargetDisplayUnit("minutes")

    @Parcelize
    object Hours: TargetDisplayUnit("hours")
}
