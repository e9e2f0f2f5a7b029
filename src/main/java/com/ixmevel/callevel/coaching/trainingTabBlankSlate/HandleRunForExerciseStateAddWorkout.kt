/*
 * Appends each RxWorkout it receives to the list given at construction, changing that list in
 * place.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout

internal class HandleRunForExerciseStateAddWorkout(private val workoutList: ArrayList<RxWorkout>) :
    (RxWorkout) -> Unit {
    override fun invoke(workout: RxWorkout) {
        workoutList.add(workout)
    }
}
