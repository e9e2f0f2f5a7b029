/*
 * Labels a long run combo as a race-pace main segment between relaxed-run segments. The warmup and
 * cooldown get the same relaxed set and interval titles, and the main interval's primary colour.
 * Members not overridden here, such as the workout title, the description and the main set title,
 * come from the default view model.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

internal data class LongRunComboViewModel(
    private val workout: IAdaptiveWorkout,
    private val context: Context
) : IAdaptiveWorkoutViewModel by DefaultAdaptiveWorkoutViewModel(
    workout,
    context
) {

    override val mainIntervalTitle = context.resources.getString(R.string.pace_race_pace)

    override val warmupIntervalSetTitle =
        context.resources.getString(R.string.workouts_relaxedRun)
    override val warmupIntervalTitle = context.resources.getString(R.string.workouts_relaxed)
    /**
     * The default reads the recovery string, but this type has no recovery title, so it stays
     * null.
     */
    override var recoveryIntervalTitle: String? = null
        private set
    override val cooldownIntervalSetTitle =
        context.resources.getString(R.string.workouts_relaxedRun)
    override val cooldownIntervalTitle = context.resources.getString(R.string.workouts_relaxed)

    override val warmupIntervalBackgroundColor: Int? = R.color.primaryColor
    override val cooldownIntervalBackgroundColor: Int? = R.color.primaryColor
}
