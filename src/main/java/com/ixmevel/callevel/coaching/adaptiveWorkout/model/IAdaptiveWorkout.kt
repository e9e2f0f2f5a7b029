package com.ixmevel.callevel.coaching.adaptiveWorkout.model

import com.ixmevel.callevel.coaching.WeeklyWorkoutListItem
import com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview.AdaptivePlanItem
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.trips.training.model.IWorkout

/**
 * An Adaptive Coaching workout with its plan id, type, total distance and summary texts.
 */
interface IAdaptiveWorkout : IWorkout, AdaptivePlanItem, WeeklyWorkoutListItem {
    val planId: String
    /**
     * May be DEFAULT, which carries no description code.
     */
    val workoutType: AdaptiveWorkoutType
    override val totalDistance: Distance
    val summaryTitle: String
    val summaryDescription: String
}
