/*
 * Appends each RxWorkout it receives to the list passed in, so the caller sees them in arrival
 * order.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout

import java.util.ArrayList

internal class RunForExerciseWorkoutCollector(
    private val workoutList: ArrayList<RxWorkout>
) : Function1<RxWorkout, Unit> {

    override fun invoke(rxWorkout: RxWorkout) {
        workoutList.add(rxWorkout)
    }
}
