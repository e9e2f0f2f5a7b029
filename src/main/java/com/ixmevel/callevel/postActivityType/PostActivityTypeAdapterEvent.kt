/*
 * Event an adapter emits when a row's activity type is picked.
 */
package com.ixmevel.callevel.postActivityType

import com.ixmevel.callevel.trips.model.ActivityType

sealed class PostActivityTypeAdapterEvent {
    data class ActivityTypeSelected(val activityType: ActivityType) : PostActivityTypeAdapterEvent()
}
