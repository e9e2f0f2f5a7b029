/*
 * Lists the outdoor and treadmill tabs and maps each one to its index, its position and its label
 * string resource.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import com.ixmevel.callevel.training.R

enum class AdaptiveWorkoutTabEnum(val index: Int) {
    OUTDOOR_TAB(0),
    TREADMILL_TAB(1)
    ;

    companion object {
        /**
         * An unknown index falls back to OUTDOOR_TAB, so fromInt(5) gives OUTDOOR_TAB; the
         * index-to-tab map is rebuilt on every call.
         */
        fun fromInt(index: Int) = AdaptiveWorkoutTabEnum.values().associateBy(AdaptiveWorkoutTabEnum::index)[index] ?: OUTDOOR_TAB
    }
    fun getPosition(): Int {
        return when(this) {
            OUTDOOR_TAB-> 0
            TREADMILL_TAB-> 1
        }
    }

    fun getStringRes(): Int {
        return when(this) {
            OUTDOOR_TAB-> R.string.workout_outdoorTabMode
            TREADMILL_TAB-> R.string.workout_treadmillTabMode
        }
    }
}
