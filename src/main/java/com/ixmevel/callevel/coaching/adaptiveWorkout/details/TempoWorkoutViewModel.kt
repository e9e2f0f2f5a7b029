/*
 * Shows a tempo workout with a fixed tempo main title and a walk label as the recovery pace text.
 * All other titles, set titles, colors, the workout title and the description are forwarded to a
 * DefaultAdaptiveWorkoutViewModel. The two fixed strings are read once from the context's
 * resources at construction, while the forwarded values are fetched again on every read.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

data class TempoWorkoutViewModel(
    private val workout: IAdaptiveWorkout,
    private val context: Context
): IAdaptiveWorkoutViewModel {
    /**
     * Every get() below reads this field on each access, so it is used only after the object is
     * fully built.
     */
    private val defaultViewModel = DefaultAdaptiveWorkoutViewModel(workout, context)

    override val cooldownIntervalSetTitle: String?
        get() = defaultViewModel.cooldownIntervalSetTitle
    override val cooldownIntervalTitle: String?
        get() = defaultViewModel.cooldownIntervalTitle

    override val mainIntervalSetTitle: String
        get() = defaultViewModel.mainIntervalSetTitle

    override val warmupIntervalTitle: String?
        get() = defaultViewModel.warmupIntervalTitle
    override val warmupIntervalSetTitle: String?
        get() = defaultViewModel.warmupIntervalSetTitle

    override val warmupIntervalBackgroundColor: Int?
        get() = defaultViewModel.warmupIntervalBackgroundColor
    override val mainIntervalBackgroundColor: Int?
        get() = defaultViewModel.mainIntervalBackgroundColor
    override val cooldownIntervalBackgroundColor: Int?
        get() = defaultViewModel.cooldownIntervalBackgroundColor
    /**
     * Declared as String where the other view models here declare String?, which Kotlin allows for
     * an overriding val. The recovery pace slot shows a walk label instead of the default view
     * model's text.
     */
    override val recoveryIntervalPaceText: String = context.resources.getString(R.string.workouts_walk)
    override val recoveryIntervalTitle: String?
        get() = defaultViewModel.recoveryIntervalTitle
    override val workoutDescription: String
        get() = defaultViewModel.workoutDescription
    override val workoutTitle: String
        get() = defaultViewModel.workoutTitle
    /**
     * Like the walk label, this is resolved once in the constructor.
     */
    override val mainIntervalTitle: String = context.resources.getString(R.string.workouts_tempo)
}
