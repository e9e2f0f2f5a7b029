/*
 * Events sent from the view model; the plan is null when none has loaded yet.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan

sealed class ActivityHistoryViewModelEvent {
    data class FetchedAdaptivePlan(val setRefreshing: Boolean, val adaptivePlan: AdaptivePlan?) : ActivityHistoryViewModelEvent()
}
