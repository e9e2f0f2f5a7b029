package com.ixmevel.callevel.profile.prlist

import com.ixmevel.callevel.trips.model.ActivityType

import kotlin.comparisons.compareValues

/**
 * Orders activity types by their enum name.
 */
class ActivityTypeNameComparator<T> : Comparator<ActivityType?> {
    override fun compare(a: ActivityType?, b: ActivityType?): Int {
        // Throws NullPointerException if either argument is null, so null types cannot be ordered.
        return compareValues(a!!.name, b!!.name)
    }
}
