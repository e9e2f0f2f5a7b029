package com.ixmevel.callevel.training

import android.content.Context
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.persistence.RXWorkoutsPersistor
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/**
 * Does for a trip saved by hand what the live trip does when it starts: a selected workout wins
 * over the Rx plan workout, and the trip gets a copy of the template workout, not the template.
 */
class TripWorkoutAssociationHandlerImpl(
    private val workoutsPersistor: WorkoutsPersistor,
    private val rxWorkoutsPersistor: RXWorkoutsPersistor
) : TripWorkoutAssociationHandler {

    override fun associate(workoutId: Long?, rxWorkoutId: UUID?, trip: Trip): Single<Trip> {
        val template: Maybe<Workout> = when {
            workoutId != null -> workoutsPersistor.getWorkoutByIdRx(workoutId)
            rxWorkoutId != null -> Maybe.fromCallable<Workout> { rxWorkoutsPersistor.getRxWorkout(rxWorkoutId)?.workout }
            else -> Maybe.empty()
        }
        return template
            .flatMap { workoutsPersistor.cloneTemplateWorkout(it) }
            .map { workout ->
                trip.workout = workout
                trip
            }
            .switchIfEmpty(Single.just(trip))
            .subscribeOn(Schedulers.io())
    }

    companion object {
        @Volatile
        private var instance: TripWorkoutAssociationHandler? = null

        fun getInstance(applicationContext: Context): TripWorkoutAssociationHandler =
            instance ?: synchronized(this) {
                instance ?: TripWorkoutAssociationHandlerImpl(
                    TripsModule.workoutsPersistor,
                    TripsModule.rxWorkoutsPersistor
                ).also { instance = it }
            }
    }
}
