/*
 * Single-method callback through which each received Location is passed to an implementer.
 */
package com.ixmevel.callevel.trips.services.livetrip;

import android.location.Location;

public interface LiveTripLocationReceiver {

    void onLocationReceived(Location location);
}
