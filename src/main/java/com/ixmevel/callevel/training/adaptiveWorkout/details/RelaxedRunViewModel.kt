/*
 * Relaxed-run view model: unoverridden members come from a DefaultAdaptiveWorkoutViewModel, and
 * equality and copy use only workout and context, not the overridden values.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

data class RelaxedRunViewModel(
    val workout: IAdaptiveWorkout,
    val context: Context
) : IAdaptiveWorkoutViewModel by DefaultAdaptiveWorkoutViewModel(workout, context) {

    /**
     * Nulls replace the delegate's warmup, cooldown and recovery values.
     */
    override val cooldownIntervalBackgroundColor: Int? = null
    override val cooldownIntervalSetTitle: String? = null
    override val recoveryIntervalTitle: String? = null
    override val warmupIntervalBackgroundColor: Int? = null
    override val warmupIntervalSetTitle: String? = null

    /**
     * Resolved once when the object is constructed.
     */
    override val mainIntervalTitle: String? = context.resources.getString(R.string.workouts_relaxed)
}
