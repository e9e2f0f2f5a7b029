/*
 * Long-run view model: each member not overridden here comes from a
 * DefaultAdaptiveWorkoutViewModel built from the same workout and context.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

data class LongRunViewModel(
    val workout: IAdaptiveWorkout,
    val context: Context
) : IAdaptiveWorkoutViewModel by DefaultAdaptiveWorkoutViewModel(workout, context) {

    /**
     * These nulls replace the delegate's warmup, cooldown and recovery values.
     */
    override val cooldownIntervalBackgroundColor: Int? = null
    override val cooldownIntervalSetTitle: String? = null
    override val recoveryIntervalTitle: String? = null
    override val warmupIntervalBackgroundColor: Int? = null
    override val warmupIntervalSetTitle: String? = null

    /**
     * Both titles are looked up once at construction, so later resource changes are not picked up.
     */
    override val mainIntervalSetTitle: String? = context.resources.getString(R.string.workouts_longRun)
    override val mainIntervalTitle: String? = context.resources.getString(R.string.workouts_relaxed)
}
