/*
 * Tempo view model: only mainIntervalTitle is overridden and read once from resources. All other
 * members come from a DefaultAdaptiveWorkoutViewModel of the same workout and context.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

data class TempoWorkoutViewModel(
    val workout: IAdaptiveWorkout,
    val context: Context
) : IAdaptiveWorkoutViewModel by DefaultAdaptiveWorkoutViewModel(workout, context) {

    override val mainIntervalTitle: String? = context.resources.getString(R.string.workouts_tempo)
}
