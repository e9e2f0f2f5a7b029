package com.ixmevel.callevel.training.customWorkout.repositories

import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkout
import com.ixmevel.callevel.trips.training.model.Workout
import io.reactivex.Completable
import io.reactivex.Single
import java.util.UUID

/**
 * Custom interval workouts as the server keeps them, so that they can be shared (running groups)
 * and opened by their UUID.
 */
interface CustomWorkoutsRepository {

    /**
     * Sends the workout to the server and emits the UUID the server stores it under.
     */
    fun saveCustomWorkout(workout: Workout): Single<String>

    fun deleteCustomWorkout(workoutUuid: UUID): Completable

    fun getCustomWorkout(workoutUuid: UUID): Single<IntervalWorkout>
}
