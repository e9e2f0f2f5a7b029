package com.ixmevel.callevel.friends.extensions

import androidx.annotation.DrawableRes
import com.ixmevel.callevel.friends.feed.domain.FeedItemTripData
import com.ixmevel.callevel.pro.R

/**
 * Logo of the device app that recorded the posted activity, or null when it names none of the
 * connected services; the same choice as the trip summary makes for a Trip.
 */
@DrawableRes
fun FeedItemTripData.getDeviceAppAttributionLogo(): Int? {
    val app = deviceApp.lowercase()
    return when {
        app.contains("garmin") -> R.drawable.connection_garmin
        app.contains("fitbit") -> R.drawable.connection_fitbit
        app.contains("suunto") -> R.drawable.ic_suunto_logo
        app.contains("coros") -> R.drawable.ic_coros_logo
        app.contains("polar") -> R.drawable.black_polar_logo_no_bg_cropped
        app.contains("amazfit") -> R.drawable.ic_amazfit_logo
        else -> null
    }
}
