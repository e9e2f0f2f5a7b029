/*
 * Serves all three interval types. It keeps every default label and colour except the main
 * interval title, which uses the interval string instead of the summary title.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

internal data class IntervalWorkoutViewModel(
    private val workout: IAdaptiveWorkout,
    private val context: Context
) : IAdaptiveWorkoutViewModel by DefaultAdaptiveWorkoutViewModel(
    workout,
    context
) {
    override val mainIntervalTitle = context.resources.getString(R.string.workouts_interval)
}
