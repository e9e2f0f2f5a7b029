/*
 * Callback that receives each location update the provider delivers.
 */
package com.ixmevel.callevel.services.livetrip

import android.location.Location

interface LiveTripLocationReceiver {
    fun onLocationReceived(location: Location)
}
