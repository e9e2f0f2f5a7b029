/*
 * Immutable snapshot of live trip figures: distance, pace and calories as ready-made strings with
 * their labels, plus an optional heart rate. The full constructor stores values as given. The
 * three-label constructor builds a zeroed placeholder with no heart rate. Elapsed time is kept as
 * raw seconds and formatted only when it is read, so views can both show it and compare it
 * numerically.
 */
package com.ixmevel.callevel.trips.live.viewpager.stats;

import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.google.common.base.Optional;

public class LiveTripStats {

    /**
     * Raw seconds, kept unformatted so callers can test it against thresholds, as the header view
     * does against one hour.
     */
    private final long timeElapsedInSeconds;
    private final String distance;
    private final String currentPace;
    private final String avgPace;
    private final String calories;
    private final String distanceLabel;
    private final String currentLabel;
    private final String avgLabel;
    /**
     * Absent when no reading is available; the header view hides its heart rate section in that
     * case.
     */
    private final Optional<Integer> heartrate;

    public LiveTripStats(final long timeElapsedInSeconds, final String distance, final String currentPace,
                         final String avgPace, final String calories, final String distanceLabel, final String currentLabel,
                         final String avgLabel, final Optional<Integer> heartrate) {
        this.timeElapsedInSeconds = timeElapsedInSeconds;
        this.distance = distance;
        this.currentPace = currentPace;
        this.avgPace = avgPace;
        this.calories = calories;
        this.distanceLabel = distanceLabel;
        this.currentLabel = currentLabel;
        this.avgLabel = avgLabel;
        this.heartrate = heartrate;
    }

    /**
     * Placeholder for the state before any reading: zero values in display form, caller-supplied
     * labels and an absent heart rate.
     */
    public LiveTripStats(final String distanceLabel, final String currentLabel,
                         final String avgLabel) {
        this.timeElapsedInSeconds = 0;
        this.distance = "0.00";
        this.currentPace = "0:00";
        this.avgPace = "0:00";
        this.calories = "0";
        this.distanceLabel = distanceLabel;
        this.currentLabel = currentLabel;
        this.avgLabel = avgLabel;
        this.heartrate = Optional.absent();
    }

    /**
     * Formatted again on each call through RKDisplayUtils, with false passed as its second
     * argument.
     */
    public String getTimeElapsed() {
        return RKDisplayUtils.formatElapsedTime(timeElapsedInSeconds, false);
    }

    public long getTimeElapsedInSeconds() {
        return timeElapsedInSeconds;
    }

    public String getDistance() {
        return distance;
    }

    public String getCurrentPace() {
        return currentPace;
    }

    public String getAvgPace() {
        return avgPace;
    }

    public String getCalories() {
        return calories;
    }

    public String getDistanceLabel() {
        return distanceLabel;
    }

    public String getCurrentLabel() {
        return currentLabel;
    }

    public String getAvgLabel() {
        return avgLabel;
    }

    public Optional<Integer> getHeartrate() {
        return heartrate;
    }
}
