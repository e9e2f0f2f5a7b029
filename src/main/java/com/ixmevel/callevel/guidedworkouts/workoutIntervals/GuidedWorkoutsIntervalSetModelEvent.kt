package com.ixmevel.callevel.guidedworkouts.workoutIntervals

import com.ixmevel.callevel.guidedworkouts.domain.IntervalSet

/**
 * What the intervals view model tells its screen: the workout's interval sets (ordered by
 * position), or that they could not be fetched.
 */
sealed class GuidedWorkoutsIntervalSetModelEvent {
    data class FetchingWorkoutContent(val gwIntervalSetData: List<IntervalSet>) : GuidedWorkoutsIntervalSetModelEvent()

    object ErrorFetchingGWIntervals : GuidedWorkoutsIntervalSetModelEvent()
}
