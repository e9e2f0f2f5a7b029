/*
 * Race-pace view model: members not overridden here come from a DefaultAdaptiveWorkoutViewModel
 * built from the same workout and context.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

data class RacePaceRunViewModel(
    val workout: IAdaptiveWorkout,
    val context: Context
) : IAdaptiveWorkoutViewModel by DefaultAdaptiveWorkoutViewModel(workout, context) {

    /**
     * The delegate's cooldown and recovery values are replaced with null.
     */
    override val cooldownIntervalBackgroundColor: Int? = null
    override val cooldownIntervalSetTitle: String? = null
    override val recoveryIntervalTitle: String? = null

    /**
     * Narrows the type to a non-null Int and holds the color resource id itself, not a resolved
     * color value.
     */
    override val warmupIntervalBackgroundColor: Int = R.color.asicsAccent

    override val warmupIntervalTitle: String? = context.resources.getString(R.string.workouts_relaxed)
    override val warmupIntervalSetTitle: String? = context.resources.getString(R.string.workouts_relaxedRun)
    override val mainIntervalTitle: String? = context.resources.getString(R.string.pace_race_pace)
}
