package com.ixmevel.callevel.training.adaptiveWorkout.persistence

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Maybe

/**
 * What the trip screens need of the adaptive plan store: linking a finished trip to the adaptive
 * workout it ran, and finding that workout by its uuid.
 */
interface AdaptiveWorkoutProvider {
    fun persistTripUUIDForWorkout(adaptiveWorkout: AdaptiveWorkout)
    fun verifyWorkoutAndTripAssociation(workout: AdaptiveWorkout, trip: Trip)
    fun getAdaptiveWorkoutWithAdaptiveWorkoutUuid(adaptiveWorkoutUuid: String): Maybe<AdaptiveWorkout>
}
