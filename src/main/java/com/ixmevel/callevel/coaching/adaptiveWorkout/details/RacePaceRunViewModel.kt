/*
 * Builds the display titles and colors for a race-pace run. It mixes fixed strings and null values
 * with values forwarded to a DefaultAdaptiveWorkoutViewModel built from the same workout and
 * context. Forwarded members are get() bodies, so each read asks the default view model again.
 * Fixed strings are looked up once, when the object is created.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

data class RacePaceRunViewModel(
    private val workout: IAdaptiveWorkout,
    private val context: Context
): IAdaptiveWorkoutViewModel {

    override val cooldownIntervalTitle: String?
        get() = defaultViewModel.cooldownIntervalTitle

    override val mainIntervalBackgroundColor: Int?
        get() = defaultViewModel.mainIntervalBackgroundColor
    /**
     * Null here replaces the cooldown color, the cooldown set title and the recovery title instead
     * of forwarding them to the default view model.
     */
    override val cooldownIntervalBackgroundColor: Int? = null
    override val cooldownIntervalSetTitle: String? = null
    override val recoveryIntervalPaceText: String?
        get() = defaultViewModel.recoveryIntervalPaceText
    override val recoveryIntervalTitle: String? = null
    /**
     * Both warmup titles are read from the context's resources during construction, so they keep
     * the strings current at that moment.
     */
    override val warmupIntervalTitle: String = context.resources.getString(R.string.workouts_relaxed)
    override val warmupIntervalSetTitle: String = context.resources.getString(R.string.workouts_relaxedRun)
    override val workoutDescription: String
        get() = defaultViewModel.workoutDescription
    override val workoutTitle: String
        get() = defaultViewModel.workoutTitle

    /**
     * This is declared after the getters that use it. That works only because get() bodies run
     * after construction; an initializer such as "= defaultViewModel.x" placed above this line
     * would read the field before it is set.
     */
    private val defaultViewModel = DefaultAdaptiveWorkoutViewModel(workout, context)

    override val mainIntervalTitle: String = context.resources.getString(R.string.pace_race_pace)
    override val mainIntervalSetTitle: String
        get() = defaultViewModel.mainIntervalSetTitle
    /**
     * This is a color resource id, not a resolved color value; the main interval color is the only
     * one that comes from the default view model.
     */
    override val warmupIntervalBackgroundColor: Int? = R.color.primaryColor
}
