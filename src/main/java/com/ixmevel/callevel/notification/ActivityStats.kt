/*
 * Holds a distance in meters for one activity type.
 */
package com.ixmevel.callevel.notification

import com.ixmevel.callevel.trips.model.ActivityType

data class ActivityStats(
    val type: ActivityType,
    val meters: Double
)
