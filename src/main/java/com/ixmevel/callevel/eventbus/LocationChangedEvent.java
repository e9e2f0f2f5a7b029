/*
 * Carries one Location as an event payload, set only at construction and read through getLocation.
 */
package com.ixmevel.callevel.eventbus;

import android.location.Location;

public class LocationChangedEvent {
    private Location location;

    /**
     * Leaves location null, so getLocation returns null for events built this way.
     */
    public LocationChangedEvent() {
    }

    public LocationChangedEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
