/*
 * Pairs one interval set with the display rows of its sub-intervals.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import com.ixmevel.callevel.training.paceAcademy.model.IntervalSet

data class AdaptiveWorkoutIntervalViewData(val intervalSet: IntervalSet, val subIntervalSets: List<AdaptiveWorkoutSubIntervalViewData>)
