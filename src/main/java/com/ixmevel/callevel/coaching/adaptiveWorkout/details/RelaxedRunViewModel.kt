/*
 * Supplies display text for a relaxed run. The main interval gets a fixed relaxed title, and the
 * warmup title, cooldown title, main set title, recovery pace text and workout title and
 * description are forwarded to a DefaultAdaptiveWorkoutViewModel. The main interval color is also
 * forwarded, while the warmup and cooldown colors and set titles and the recovery title are null.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

data class RelaxedRunViewModel(
    private val workout: IAdaptiveWorkout,
    private val context: Context
): IAdaptiveWorkoutViewModel {
    /**
     * Declared before every member that uses it; the forwarding members are getters, so they read
     * it at each access anyway.
     */
    private val defaultViewModel = DefaultAdaptiveWorkoutViewModel(workout, context)

    override val cooldownIntervalSetTitle: String? = null
    override val cooldownIntervalTitle: String?
        get() = defaultViewModel.cooldownIntervalTitle

    override val mainIntervalBackgroundColor: Int?
        get() = defaultViewModel.mainIntervalBackgroundColor
    /**
     * Reuses the relaxed string that RacePaceRunViewModel shows as its warmup title.
     */
    override val mainIntervalTitle: String = context.resources.getString(R.string.workouts_relaxed)
    override val mainIntervalSetTitle: String
        get() = defaultViewModel.mainIntervalSetTitle

    /**
     * These nulls stand in place of the default view model's values rather than forwarding them.
     */
    override val warmupIntervalBackgroundColor: Int? = null
    override val warmupIntervalTitle: String?
        get() = defaultViewModel.warmupIntervalTitle
    override val warmupIntervalSetTitle: String? = null
    override val cooldownIntervalBackgroundColor: Int? = null
    override val recoveryIntervalPaceText: String?
        get() = defaultViewModel.recoveryIntervalPaceText
    override val recoveryIntervalTitle: String? = null
    override val workoutDescription: String
        get() = defaultViewModel.workoutDescription
    override val workoutTitle: String
        get() = defaultViewModel.workoutTitle
}
