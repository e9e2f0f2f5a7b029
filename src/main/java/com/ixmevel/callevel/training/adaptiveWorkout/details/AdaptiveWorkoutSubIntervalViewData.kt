/*
 * Pairs a displayable sub-interval with its already formatted target pace and duration strings.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import com.ixmevel.callevel.trips.training.model.DisplayableInterval

data class AdaptiveWorkoutSubIntervalViewData(val subInterval: DisplayableInterval, val subIntervalTargetPace: String, val subIntervalDuration: String)
