/*
 * Bundles workout description, intervals title and interval rows for display.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

data class AdaptiveWorkoutInfoViewData(val workoutDescription: String, val intervalsDetailTitle: String, val intervals: List<AdaptiveWorkoutIntervalViewData>)
