/*
 * Surges view model: every member except mainIntervalTitle comes from a
 * DefaultAdaptiveWorkoutViewModel built from the same workout and context.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

data class SurgesViewModel(
    val workout: IAdaptiveWorkout,
    val context: Context
) : IAdaptiveWorkoutViewModel by DefaultAdaptiveWorkoutViewModel(workout, context) {

    override val mainIntervalTitle: String? = context.resources.getString(R.string.workouts_surge)
}
