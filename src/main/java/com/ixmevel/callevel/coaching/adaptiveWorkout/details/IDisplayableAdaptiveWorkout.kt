/*
 * Combines the workout interface with its display values, and exposes the underlying
 * AdaptiveWorkout itself.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

interface IDisplayableAdaptiveWorkout : IAdaptiveWorkout, IAdaptiveWorkoutViewModel {
    val workout: AdaptiveWorkout
}
