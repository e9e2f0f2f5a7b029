/*
 * Adds a read-only property that tells whether an activity type can be live tracked, by checking
 * membership in a fixed list.
 */
package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.ActivityType.*

val ActivityType.activityIsLiveTrackable: Boolean
    get() = this in liveTrackableActivities

/**
 * Any type not listed here reports false, and each lookup scans these 17 entries in order.
 */
private val liveTrackableActivities = listOf(
        RUN,
        WALK,
        BIKE,
        TRAIL_RUNNING,
        MOUNTAINBIKE,
        HIKE,
        DH_SKI,
        XC_SKI,
        SNOWBOARD,
        SKATE,
        SWIMMING,
        WHEELCHAIR,
        ROWING,
        NORDIC_WALKING,
        RUNNING_WITH_FAMILY,
        PLOG_JOGGING,
        OTHER
)
