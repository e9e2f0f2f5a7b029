package com.ixmevel.callevel.trips;

/**
 * The tracking mode for the Trips to Post Workout modal.
 */
public enum TripsPostWorkoutCta$TrackingMode {
	OUTDOOR("Outdoor"),

	MANUAL("Manual"),

	INDOOR("Indoor");

	/**
	 * Capitalized label per constant, e.g. INDOOR gives "Indoor", as returned by getTrackingMode.
	 */
	private final String trackingMode;

	TripsPostWorkoutCta$TrackingMode(final String trackingMode) {
		this.trackingMode = trackingMode;
	}

	/**
	 * Returns tracking mode
	 *
	 * @return the tracking mode
	 */
	public final String getTrackingMode() { return this.trackingMode; }
}
