package com.ixmevel.callevel.trips;

public enum TrackingMode {
    GPS_TRACKING_MODE(0), STOPWATCH_TRACKING_MODE(1);

    private final int value;

    /**
     * Creates a TrackingMode with the given value
     *
     * @param value The value of the TrackingMode
     */
    TrackingMode(final int value) {
        this.value = value;
    }

    /**
     * Returns the TrackingMode for an int.
     *
     * @param value The value to search for
     * @return The TrackingMode with that value;
     * null if it doesn't exist
     */
    public static TrackingMode fromValue(final int value) {
        // Returns null for any int with no matching mode, e.g. 2. Values are distinct, so at most
        // one mode matches.
        TrackingMode mode = null;

        for (TrackingMode lm : values()) {
            if (value == lm.getValue()) {
                mode = lm;
            }
        }

        return mode;
    }

    /**
     * @return The value of this TrackingMode
     */
    public int getValue() {
        return value;
    }
}
