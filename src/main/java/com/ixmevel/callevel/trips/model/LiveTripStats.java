/*
 * Immutable value object that holds a live trip's figures as ready-made display strings, along
 * with the labels shown next to them. Only the elapsed time stays numeric, and getTimeElapsed
 * formats it through RKDisplayUtils each time it is called. One constructor takes every value; the
 * other builds a zeroed snapshot for use before any data arrives. Views such as LiveStatsView read
 * it through its getters.
 */
package com.ixmevel.callevel.trips.model;

import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.google.common.base.Optional;

/**
 * This class encapsulates the statistics to be displayed when a Live Trip is active.
 */
public class LiveTripStats {
    private final long timeElapsedInSeconds;
    private final String distance;
    private final String currentPace;
    private final String avgPace;
    private final String calories;
    private final String distanceLabel;
    private final String currentLabel;
    /**
     * Absent when no heart-rate reading is available; the three-label constructor always leaves it
     * absent.
     */
    private final Optional<Integer> heartrate;
    private final String avgLabel;

    /**
     * Watch the argument order: the trip-average label arrives as tripAvgLabel, after
     * currentLabel, and is stored in avgLabel.
     */
    public LiveTripStats(long timeElapsedInSeconds, String distance, String currentPace,
                         String avgPace, String calories, String distanceLabel, String currentLabel,
                         String tripAvgLabel, Optional<Integer> heartrate) {
        this.timeElapsedInSeconds = timeElapsedInSeconds;
        this.distance = distance;
        this.currentPace = currentPace;
        this.avgPace = avgPace;
        this.calories = calories;
        this.distanceLabel = distanceLabel;
        this.currentLabel = currentLabel;
        this.avgLabel = tripAvgLabel;
        this.heartrate = heartrate;
    }

    /**
     * Starting snapshot with zero seconds and zero distance, paces and calories, in the same
     * string shapes the full constructor receives, so a view can render it before real stats
     * exist.
     */
    public LiveTripStats(String distanceLabel, String currentPaceLabel, String tripAvgPaceLabel) {
        this.timeElapsedInSeconds = 0;
        this.distance = "0.00";
        this.currentPace = "0:00";
        this.avgPace = "0:00";
        this.calories = "0";
        this.distanceLabel = distanceLabel;
        this.currentLabel = currentPaceLabel;
        this.avgLabel = tripAvgPaceLabel;
        this.heartrate = Optional.absent();
    }

    public String getAvgLabel() {
        return avgLabel;
    }

    public String getAvgPace() {
        return avgPace;
    }

    public String getCalories() {
        return calories;
    }

    public String getCurrentLabel() {
        return currentLabel;
    }

    public String getCurrentPace() {
        return currentPace;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistanceLabel() {
        return distanceLabel;
    }

    public Optional<Integer> getHeartrate() {
        return heartrate;
    }

    /**
     * Formatted on every call rather than cached; getTimeElapsedInSeconds returns the raw count.
     */
    public String getTimeElapsed() {
        return RKDisplayUtils.formatElapsedTime(timeElapsedInSeconds, false);
    }

    public long getTimeElapsedInSeconds() {
        return timeElapsedInSeconds;
    }
}
