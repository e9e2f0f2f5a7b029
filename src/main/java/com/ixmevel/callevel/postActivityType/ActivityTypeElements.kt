package com.ixmevel.callevel.postActivityType

import com.ixmevel.callevel.trips.model.ActivityType

/** The rows of the post-activity type list: section headers and activity types. */
sealed class ActivityTypeElements {
    data class HeaderActivityTypeData(val header: String) : ActivityTypeElements()

    data class ActivityTypeData(val activityType: ActivityType) : ActivityTypeElements()
}
