package com.ixmevel.callevel.trips.starttrip

/** Tells whether the location updates have reached a GPS fix. */
interface GpsFixProvider {
    val hasGpsFix: Boolean
}
