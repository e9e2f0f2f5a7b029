package com.ixmevel.callevel.trips;

/**
 * The location of the Trips entry point to post workout.
 */
public enum TripsPostWorkoutCta$Location {
	/**
	 * When the entry point is from the review screen post workout.
	 */
	REVIEW_SAVE("Review & Save"),

	/** When the entry points is from the summary screen post workout. */
	ACTIVITY_SUMMARY("Activity Summary");

	/**
	 * Display label per constant. REVIEW_SAVE gives "Review & Save", so the value can contain
	 * spaces and an ampersand.
	 */
	private final String location;

	TripsPostWorkoutCta$Location(final String location) {
		this.location = location;
	}

	/**
	 * Returns location
	 *
	 * @return the location
	 */
	public final String getLocation() { return this.location; }
}
