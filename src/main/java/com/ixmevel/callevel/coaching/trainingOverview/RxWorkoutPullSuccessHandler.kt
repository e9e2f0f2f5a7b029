package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout

/**
 * Success callback for the Rx workout pull; the pulled list is ignored.
 */
internal object RxWorkoutPullSuccessHandler : Function1<List<RxWorkout>, Unit> {
    override fun invoke(list: List<RxWorkout>) {
        // The pulled workouts need no further handling here.
    }
}
