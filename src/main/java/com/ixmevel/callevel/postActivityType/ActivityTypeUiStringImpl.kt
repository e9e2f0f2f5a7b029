/*
 * Supplies an activity type's display label by delegating to the type's own Context-based lookup.
 */
package com.ixmevel.callevel.postActivityType

import android.content.Context
import com.ixmevel.callevel.trips.model.ActivityType

class ActivityTypeUiStringImpl : ActivityTypeUiStringPresenter {
    override fun activityTypeGetUiString(activityType: ActivityType, context: Context): String {
        return activityType.getActivityUiString(context)
    }
}
