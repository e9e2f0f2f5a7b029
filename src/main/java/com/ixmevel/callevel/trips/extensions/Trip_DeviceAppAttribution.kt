package com.ixmevel.callevel.trips.extensions

import androidx.annotation.DrawableRes
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.model.Trip

/**
 * Logo of the device app that recorded the trip (its deviceApp), or null when the trip has none
 * or the app is not one of the connected services.
 */
@get:DrawableRes
val Trip.deviceAppAttributionLogo: Int?
    get() {
        val app = deviceApp?.lowercase() ?: return null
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
