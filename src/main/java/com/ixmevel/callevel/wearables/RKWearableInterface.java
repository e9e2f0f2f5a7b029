package com.ixmevel.callevel.wearables;

import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.Trip;

/**
 * Common contract for wearables; RKWearableManager also implements it to fan calls out to every
 * connected device.
 */
public interface RKWearableInterface {
    public void setup();
    public String getName();

    // The trip and settings messages; a device that has no use for one leaves it as it is.
    default void sendSettings() {}
    default void sendTripStart(Trip trip) {}
    default void sendTripPause() {}
    default void sendTripResume() {}
    default void sendTripStop() {}
    default void sendTripUpdate(ActiveTrip activeTrip) {}
    default void sendTripSummary(ActiveTrip activeTrip) {}
    default void sendTripDiscard() {}
}
