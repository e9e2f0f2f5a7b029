/*
 * Names the unit a target value is stored in and maps string keys to it.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class TargetValueUnit(val stringValue: String): Parcelable {
    companion object {
        /**
         * Only an exact "meters" match gives Meters; every other string defaults to Seconds.
         */
        fun getTargetValueUnit(stringValue: String): TargetValueUnit {
            return when (stringValue) {
                Meters.stringValue -> Meters
                else -> Seconds
            }
        }
    }

    @Parcelize
    object Meters: TargetValueUnit("meters")

    @Parcelize
    object Seconds: TargetValueUnit("seconds")
}
