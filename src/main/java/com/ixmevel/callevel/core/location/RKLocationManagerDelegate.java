package com.ixmevel.callevel.core.location;

import android.location.Location;

/**
 * This interface defines the callbacks that the Location Manager will invoke under certain conditions.
 * Implement this interface if you want to be updated with signal management.
 */
public interface RKLocationManagerDelegate {
    // called with each raw location received.
    void receivedRawLocation(final Location location);

    // called when the GPS provider state changes.
    void gpsProviderStateChanged(final RKLocationManager.GpsProviderState gpsProviderState);
}
