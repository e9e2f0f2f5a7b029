/*
 * View events: one asks to load activity types, carrying the two section header texts, a context
 * and the tracking mode. The other asks to log the selected type by name.
 */
package com.ixmevel.callevel.postActivityType

import android.content.Context
import com.ixmevel.callevel.core.type.TrackingMode

sealed class PostActivityTypeViewEvent {
    data class FetchActivityTypes(val topActivitiesHeader: String,
                                  val restOfActivitiesHeader: String,
                                  val context: Context,
                                  val activityTypeTrackingMode: TrackingMode) : PostActivityTypeViewEvent()

    data class LogActivityTypeSelected(val activityType: String) : PostActivityTypeViewEvent()
}
