/*
 * Presents a long run as one relaxed segment under the long-run set title. The warmup and cooldown
 * set titles, the recovery title and both side colours are null. The warmup and cooldown interval
 * titles stay null through the default view model, so only the main interval keeps labels and a
 * colour.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

data class LongRunViewModel(
    private val workout: IAdaptiveWorkout,
    private val context: Context
) : IAdaptiveWorkoutViewModel by DefaultAdaptiveWorkoutViewModel(
    workout,
    context
) {
    override val mainIntervalSetTitle = context.resources.getString(R.string.workouts_longRun)
    override val mainIntervalTitle = context.resources.getString(R.string.workouts_relaxed)

    override var warmupIntervalSetTitle: String? = null
        private set
    override var recoveryIntervalTitle: String? = null
        private set
    override var cooldownIntervalSetTitle: String? = null
        private set

    override var warmupIntervalBackgroundColor: Int? = null
        private set
    override var cooldownIntervalBackgroundColor: Int? = null
        private set
}
