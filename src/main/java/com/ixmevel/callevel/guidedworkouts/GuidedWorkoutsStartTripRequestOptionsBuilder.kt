package com.ixmevel.callevel.guidedWorkouts

import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout
import com.ixmevel.callevel.guidedworkouts.utility.GuidedWorkoutsTripWorkoutAnalyticsProvider
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions

internal object GuidedWorkoutsStartTripRequestOptionsBuilder {
    fun buildOptions(workout: ActiveGuidedWorkout, activityType: ActivityType): StartTripRequestOptions {
        // Only the activity type name and the workout are supplied. The remaining options are
        // passed as null, null and false.
        return StartTripRequestOptions(
            activityType.getName(),
            workout,
            null,
            null,
            false
        )
    }

    /**
     * A guided workout started by trip id: the trip is tied to the workout through the trip
     * tracker, and its analytics come from the given provider. The workout, when given, is handed
     * to the live trip (which plays it).
     */
    fun buildOptions(
        tripUuid: String,
        activityType: ActivityType,
        guidedWorkoutsTripWorkoutAnalyticsProvider: GuidedWorkoutsTripWorkoutAnalyticsProvider,
        workout: ActiveGuidedWorkout? = null
    ): StartTripRequestOptions = StartTripRequestOptions(
        activityType.getName(),
        workout,
        null,
        null,
        false,
        tripUuid,
        guidedWorkoutsTripWorkoutAnalyticsProvider
    )
}
