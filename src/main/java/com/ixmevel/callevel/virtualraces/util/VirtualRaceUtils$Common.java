package com.ixmevel.callevel.virtualraces.util;

/**
 * An interface to give common, useful data and methods
 */
public interface VirtualRaceUtils$Common {

    /**
     * calculate the distance between the current location provided and the event's marker on the map
     */
    double getKmDistanceFromEvent(double userLatitude, double userLongitude, double eventLatitude, double eventLongitude);

    /**
     * The proximity within which the user should be to an event to display an event info popup.
     */
    double getDefaultProximityInMeters();
}
