/*
 * Models a workout length as none, a whole number of seconds or meters; each companion's toString
 * gives the unit's name.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

sealed class GuidedWorkoutLength {
    object None : GuidedWorkoutLength()

    data class Time(val seconds: Long) : GuidedWorkoutLength() {
        companion object {
            override fun toString() = "seconds"
        }
    }

    data class Distance(val meters: Long) : GuidedWorkoutLength() {
        companion object {
            override fun toString() = "meters"
        }
    }
}
