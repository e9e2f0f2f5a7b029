package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip

/**
 * True for a trip recorded live with GPS (outdoor tracking mode, not logged by hand).
 */
fun Trip.isTrackedOutdoor(): Boolean = !isManual && trackingMode == TrackingMode.OUTDOOR_TRACKING_MODE

fun Trip.isOutdoorRun(): Boolean = activityType == ActivityType.RUN && isTrackedOutdoor()
