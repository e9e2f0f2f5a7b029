/*
 * Shows a surges workout by forwarding every field to a DefaultAdaptiveWorkoutViewModel except the
 * main interval title, which is a fixed surge string. Because the forwarding members are getters,
 * their values follow whatever the default view model returns at each read. The main title is read
 * from the context's resources once, when the object is created.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

data class SurgesViewModel(
    private val workout: IAdaptiveWorkout,
    private val context: Context
): IAdaptiveWorkoutViewModel {
    /**
     * Built from the same workout and context. As a data class, equals and hashCode use only those
     * two constructor values, not this derived field.
     */
    private val defaultViewModel = DefaultAdaptiveWorkoutViewModel(workout, context)

    override val cooldownIntervalSetTitle: String?
        get() = defaultViewModel.cooldownIntervalSetTitle
    override val cooldownIntervalTitle: String?
        get() = defaultViewModel.cooldownIntervalTitle

    override val mainIntervalSetTitle: String
        get() = defaultViewModel.mainIntervalSetTitle
    override val mainIntervalBackgroundColor: Int?
        get() = defaultViewModel.mainIntervalBackgroundColor

    override val warmupIntervalSetTitle: String?
        get() = defaultViewModel.warmupIntervalSetTitle
    override val warmupIntervalTitle: String?
        get() = defaultViewModel.warmupIntervalTitle

    override val warmupIntervalBackgroundColor: Int?
        get() = defaultViewModel.warmupIntervalBackgroundColor
    override val cooldownIntervalBackgroundColor: Int?
        get() = defaultViewModel.cooldownIntervalBackgroundColor

    override val recoveryIntervalPaceText: String?
        get() = defaultViewModel.recoveryIntervalPaceText
    override val recoveryIntervalTitle: String?
        get() = defaultViewModel.recoveryIntervalTitle
    override val workoutDescription: String
        get() = defaultViewModel.workoutDescription
    override val workoutTitle: String
        get() = defaultViewModel.workoutTitle
    /**
     * This is the only member not taken from the default view model. It is an eager initializer
     * and does not depend on defaultViewModel, so its position after that field does not matter.
     */
    override val mainIntervalTitle: String = context.resources.getString(R.string.workouts_surge)
}
