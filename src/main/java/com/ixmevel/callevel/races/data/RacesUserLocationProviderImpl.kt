/*
 * Gives the races screens the user's last location and ISO country code by passing each call
 * straight to an injected location manager and location preferences, so callers can hand in their
 * own sources while the app builds the real ones through newInstance.
 */
package com.ixmevel.callevel.races.data

import android.content.Context
import android.location.Location
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.core.location.RKLocationManagerInterface
import com.ixmevel.callevel.preference.location.LocationPreferences
import com.ixmevel.callevel.preference.location.LocationPreferencesWrapper
import com.google.common.base.Optional

/**
 * Reads the location from the app's location manager and the country from the location
 * preferences.
 */
class RacesUserLocationProviderImpl(
    private val locationManager: RKLocationManagerInterface,
    private val locationPreferences: LocationPreferences
) : RacesUserLocationProvider {

    companion object {
        @JvmStatic
        fun newInstance(context: Context): RacesUserLocationProvider {
            // The factory pairs the shared location manager instance with location preferences
            // built from the given context.
            return RacesUserLocationProviderImpl(
                RKLocationManager.getInstance(),
                LocationPreferencesWrapper.newInstance(context)
            )
        }
    }

    override fun getLastLocation(): Optional<Location> = locationManager.lastLocation

    override fun getIsoCountryCode(): String = locationPreferences.isoCountryCode
}
