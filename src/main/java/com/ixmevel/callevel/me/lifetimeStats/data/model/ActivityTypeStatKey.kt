package com.ixmevel.callevel.me.lifetimeStats.data.model

import com.ixmevel.callevel.trips.model.ActivityType

/**
 * Sum type representing the activity type dimension of a stat key.
 */
sealed interface ActivityTypeStatKey {
    /** Represents the "all activity types" stat aggregate. */
    data object All : ActivityTypeStatKey

    /** Represents a stat for a specific activity type (including OTHER). */
    data class Specific(val activityType: ActivityType) : ActivityTypeStatKey

    /** Converts to the integer used for storage. */
    fun toStorageValue(): Int = when (this) {
        is All -> ALL_ACTIVITY_TYPE_VALUE
        is Specific -> activityType.getValue()
    }

    companion object {
        /** Reconstructs a key from its storage value; unknown values map to [All]. */
        fun fromStorageValue(value: Int): ActivityTypeStatKey {
            // The aggregate value -1 is matched before any ActivityType lookup.
            if (value == ALL_ACTIVITY_TYPE_VALUE) return All

            val type = ActivityType.activityTypeFromValue(value)
            // An OTHER result for a value that is not OTHER's own code means the lookup did not
            // recognise it, so it falls back to All. A stored OTHER stays Specific.
            if (type == ActivityType.OTHER && value != ActivityType.OTHER.getValue()) return All
            return Specific(type!!)
        }

        const val ALL_ACTIVITY_TYPE_VALUE = -1
    }
}
