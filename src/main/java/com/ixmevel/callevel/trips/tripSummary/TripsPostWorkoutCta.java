package com.ixmevel.callevel.trips.tripSummary;

/**
 * Values of the post-workout call-to-action analytics (the shoe cell): where it was shown, which
 * cell, and how the trip was tracked. The same enums stand in trips/TripsPostWorkoutCta$*.java.
 */
public final class TripsPostWorkoutCta {

    private TripsPostWorkoutCta() {
    }

    public enum CellType {
        PROGRESS("Progress"),
        UPSELL("Upsell");

        private final String cellType;

        CellType(final String cellType) {
            this.cellType = cellType;
        }

        public final String getCellType() { return this.cellType; }
    }

    public enum Location {
        REVIEW_SAVE("Review & Save"),
        ACTIVITY_SUMMARY("Activity Summary");

        private final String location;

        Location(final String location) {
            this.location = location;
        }

        public final String getLocation() { return this.location; }
    }

    public enum TrackingMode {
        OUTDOOR("Outdoor"),
        MANUAL("Manual"),
        INDOOR("Indoor");

        private final String trackingMode;

        TrackingMode(final String trackingMode) {
            this.trackingMode = trackingMode;
        }

        public final String getTrackingMode() { return this.trackingMode; }
    }
}
