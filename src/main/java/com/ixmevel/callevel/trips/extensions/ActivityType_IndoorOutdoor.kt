package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.trips.model.ActivityType

/**
 * Types offered in outdoor tracking mode (see [ActivityType.getSortedOutdoorActivityTypes]).
 */
val ActivityType.activityIsOutdoor: Boolean
    get() = this in ActivityType.getSortedOutdoorActivityTypes()

/**
 * Types offered in indoor tracking mode (see [ActivityType.getSortedIndoorActivityTypes]).
 */
val ActivityType.activityIsIndoor: Boolean
    get() = this in ActivityType.getSortedIndoorActivityTypes()
