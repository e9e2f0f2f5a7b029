/*
 * Maps interval type strings to a fixed set of singleton types, and back again through
 * stringValue.
 */
package com.ixmevel.callevel.guidedworkouts.domain

sealed class IntervalType(val stringValue: String) {
    object Warmup : IntervalType(stringValue = "warmup")
    object Activity : IntervalType(stringValue = "activity")
    object Recover : IntervalType(stringValue = "recover")
    object Cooldown : IntervalType(stringValue = "cooldown")
    object Rest : IntervalType(stringValue = "rest")
    object Other : IntervalType(stringValue = "other")

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Warmup" yields Other; "other" and any
         * unrecognised string both reach Other through the else branch, so the lookup never fails.
         */
        fun getIntervalType(stringValue: String): IntervalType {
            return when (stringValue) {
                Warmup.stringValue -> Warmup
                Activity.stringValue -> Activity
                Recover.stringValue -> Recover
                Cooldown.stringValue -> Cooldown
                Rest.stringValue -> Rest
                else -> Other
            }
        }
    }
}
