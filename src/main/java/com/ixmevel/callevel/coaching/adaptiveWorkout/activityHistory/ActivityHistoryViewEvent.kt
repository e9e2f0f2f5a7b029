/*
 * Requests from the view; FetchAdaptivePlan carries the context used to open the plan database.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory

import android.content.Context

sealed class ActivityHistoryViewEvent {
    data class FetchAdaptivePlan(val context: Context) : ActivityHistoryViewEvent()
}
