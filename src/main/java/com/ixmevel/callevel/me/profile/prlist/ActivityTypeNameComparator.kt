/*
 * Orders activity types by name; both arguments must be ActivityType, since null or any other
 * value makes the cast throw.
 */
package com.ixmevel.callevel.me.profile.prlist

import com.ixmevel.callevel.trips.model.ActivityType

import java.util.Comparator

class ActivityTypeNameComparator<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compareValues((a as ActivityType).name, (b as ActivityType).name)
}
