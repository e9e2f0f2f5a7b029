package com.ixmevel.callevel.guidedWorkouts

import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout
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
}
