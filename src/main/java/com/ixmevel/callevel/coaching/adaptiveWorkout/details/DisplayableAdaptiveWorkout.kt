/*
 * Gives one object that forwards workout members to the workout and display members to a view
 * model the factory picks once, at construction.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

class DisplayableAdaptiveWorkout(
    override val workout: AdaptiveWorkout,
    context: Context
) : IDisplayableAdaptiveWorkout,
    IAdaptiveWorkout by workout,
    IAdaptiveWorkoutViewModel by AdaptiveWorkoutViewModelFactory.instance(
        workout,
        context
    )
