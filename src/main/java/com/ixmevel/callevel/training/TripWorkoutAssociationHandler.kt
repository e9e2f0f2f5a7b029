package com.ixmevel.callevel.training

import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Single
import java.util.UUID

/**
 * Links a trip that is being saved to the training workout it followed.
 */
interface TripWorkoutAssociationHandler {
    /**
     * Gives the trip its workout: the one with [workoutId] when that is set, otherwise the workout
     * of the Rx plan workout [rxWorkoutId]. The same trip is emitted, unchanged when neither is
     * found.
     */
    fun associate(workoutId: Long?, rxWorkoutId: UUID?, trip: Trip): Single<Trip>
}
