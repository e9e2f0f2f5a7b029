package com.ixmevel.callevel.guidedworkouts

/**
 * Keeps which guided workout a trip runs, keyed by the trip's UUID string, so the post-trip
 * screens can find the workout (and its plan) the trip completed.
 */
interface GuidedWorkoutTripTracker {
    /** Links the guided workout to the trip that starts it. */
    fun associateWorkoutToTrip(workoutUuid: String, tripUuid: String)

    /** The guided workout of a trip still in progress, or null. */
    fun getWorkoutForActiveTrip(tripUuid: String): String?

    /** The guided workout a trip ran, or null for none. */
    fun getWorkoutForTrip(tripUuid: String): String?
}
