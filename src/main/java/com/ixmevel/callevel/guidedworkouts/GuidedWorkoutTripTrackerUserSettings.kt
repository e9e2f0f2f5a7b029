package com.ixmevel.callevel.guidedworkouts

import com.ixmevel.callevel.preference.settings.UserSettings

/**
 * Keeps the trip-to-workout links in the user's settings, one key per trip UUID, so a trip keeps
 * its guided workout after the app restarts.
 */
class GuidedWorkoutTripTrackerUserSettings(private val userSettings: UserSettings) : GuidedWorkoutTripTracker {

    override fun associateWorkoutToTrip(workoutUuid: String, tripUuid: String) {
        userSettings.setString(KEY_PREFIX + tripUuid, workoutUuid)
    }

    override fun getWorkoutForActiveTrip(tripUuid: String): String? = getWorkoutForTrip(tripUuid)

    override fun getWorkoutForTrip(tripUuid: String): String? =
        userSettings.getString(KEY_PREFIX + tripUuid).ifEmpty { null }

    companion object {
        private const val KEY_PREFIX = "guided_workout_for_trip_"
    }
}
