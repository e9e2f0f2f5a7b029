/*
 * Supplies the baseline labels and colours for a workout's details. Titles come from the workout
 * summary, and set and interval names are read from string resources once, at construction.
 * Colours are resource IDs rather than colour values. The other view models delegate to an
 * instance of this class and override only what they change.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

data class DefaultAdaptiveWorkoutViewModel(
    private val workout: IAdaptiveWorkout,
    private val context: Context
) : IAdaptiveWorkoutViewModel {
    override val workoutTitle = workout.summaryTitle
    override val workoutDescription = workout.summaryDescription
    override val mainIntervalSetTitle = context.resources.getString(R.string.workouts_workout)
    override val mainIntervalTitle = workoutTitle
    override val recoveryIntervalTitle = context.resources.getString(R.string.workouts_recovery)

    /**
     * This property has a private setter and is never assigned here, so it stays null, as do the
     * warmup and cooldown interval titles.
     */
    override var recoveryIntervalPaceText: String? = null
        private set

    override val warmupIntervalSetTitle = context.resources.getString(R.string.splits_warmup)
    override var warmupIntervalTitle: String? = null
        private set
    override val cooldownIntervalSetTitle = context.resources.getString(R.string.splits_cooldown)
    override var cooldownIntervalTitle: String? = null
        private set
    override val mainIntervalBackgroundColor: Int? = R.color.primaryColor
    override val warmupIntervalBackgroundColor: Int? = R.color.quaternaryUtilityColor
    override val cooldownIntervalBackgroundColor: Int? = R.color.quaternaryUtilityColor
}
