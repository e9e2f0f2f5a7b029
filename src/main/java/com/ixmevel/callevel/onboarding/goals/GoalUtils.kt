/*
 * Turns an activity type into the localized label shown in an activity picker, through a static
 * helper that needs a Context to read string resources.
 */
package com.ixmevel.callevel.onboarding.goals

import android.content.Context
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.model.ActivityType

class GoalUtils {

    companion object {
        /**
         * Only RUN, BIKE, WALK and SWIMMING have picker labels; any other type returns an empty
         * string instead of throwing.
         */
        fun getDescriptionForPicker(activityType: ActivityType, context: Context): String {
            return when (activityType) {
                ActivityType.RUN -> {
                    context.getString(R.string.global_activityTypeForPicker_run)
                }
                ActivityType.BIKE -> {
                    context.getString(R.string.global_activityTypeForPicker_bike)
                }
                ActivityType.WALK -> {
                    context.getString(R.string.global_activityTypeForPicker_walk)
                }
                ActivityType.SWIMMING -> {
                    context.getString(R.string.global_activityTypeForPicker_swim)
                }
                else -> {
                    ""
                }
            }
        }
    }
}
