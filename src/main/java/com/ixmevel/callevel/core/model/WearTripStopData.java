package com.ixmevel.callevel.core.model;

import java.util.UUID;

public class WearTripStopData {

    /**
     * There are no setters: the watch fills the fields through the constructor, and the phone
     * reads them back reflectively.
     */
    private UUID tripUuid;
    private double calories;
    private double distance;
    private long elapsedTimeInSeconds;
    private double averagePace;

    public WearTripStopData(UUID tripUuid, double distance, long elapsedTimeInSeconds, double averagePace, double calories) {
        this.tripUuid = tripUuid;
        this.distance = distance;
        this.elapsedTimeInSeconds = elapsedTimeInSeconds;
        this.averagePace = averagePace;
        this.calories = calories;
    }

    public double getCalories() {
        return calories;
    }

    public double getDistance() {
        return distance;
    }

    public long getElapsedTimeInSeconds() {
        return elapsedTimeInSeconds;
    }

    public UUID getTripUuid() {
        return tripUuid;
    }

}
