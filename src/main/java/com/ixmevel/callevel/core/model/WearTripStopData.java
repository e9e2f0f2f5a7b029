package com.ixmevel.callevel.core.model;

import java.util.UUID;

public class WearTripStopData {

    /**
     * There are no setters or constructor, so fields keep their defaults (null or 0) unless set
     * reflectively.
     */
    private UUID tripUuid;
    private double calories;
    private double distance;
    private long elapsedTimeInSeconds;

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
