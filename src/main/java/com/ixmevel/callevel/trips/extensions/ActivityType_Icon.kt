package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.model.ActivityType

@get:JvmName("iconResourceId")
val ActivityType.iconResourceId: Int
    get() = getIconResourceId(null)

/**
 * Icon of the type; runs and walks tracked indoors get their indoor icons, like the indoor labels
 * of getActiveVerbResource.
 */
@JvmOverloads
fun ActivityType.getIconResourceId(trackingMode: TrackingMode? = null): Int {
    val indoor = trackingMode == TrackingMode.INDOOR_TRACKING_MODE || trackingMode == TrackingMode.SENSOR_DISTANCE
    return when {
        indoor && this == ActivityType.RUN -> R.drawable.ic_indoor_running
        indoor && this == ActivityType.WALK -> R.drawable.ic_indoor_walking
        else -> iconResId
    }
}
