package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.trips.model.ActivityType

val ActivityType.activityIsDistanceBased: Boolean
    get() = getIsDistanceBased()
