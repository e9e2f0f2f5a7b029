/*
 * Converts a stored value-unit string to Meters or Seconds. Only the exact string "meters" gives
 * Meters, and every other string gives Seconds.
 */
package com.ixmevel.callevel.guidedworkouts.domain

sealed class TargetValueUnit(val stringValue: String) {
    companion object {
        fun getTargetValueUnit(stringValue: String) : TargetValueUnit {
            return when (stringValue) {
                Meters.stringValue -> return Meters
                else -> return Seconds
            }
        }
    }

    object Meters : TargetValueUnit("meters")
    object Seconds : TargetValueUnit("seconds")
}
