package com.ixmevel.callevel.races.data

import android.location.Location
import com.google.common.base.Optional

/**
 * Where the races screens read the user's position and country from.
 */
interface RacesUserLocationProvider {
    /** The last known location, or absent when none is known. */
    fun getLastLocation(): Optional<Location>

    /** The user's ISO country code, or empty when it is not known. */
    fun getIsoCountryCode(): String
}
