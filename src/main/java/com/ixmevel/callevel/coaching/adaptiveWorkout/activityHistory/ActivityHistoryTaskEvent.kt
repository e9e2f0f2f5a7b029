/*
 * Event type whose one case carries a fetched list of activity models.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory

sealed class ActivityHistoryTaskEvent {
    data class FetchedActivities(val activities: List<ActivityModel>) : ActivityHistoryTaskEvent()
}
