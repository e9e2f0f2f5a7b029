package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.content.Context
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.preference.RKPreferenceManager

/**
 * A wrapper class for the singleton instance of RKPreferenceManager which provides
 * the currently selected activity type.
 */
internal class ActivityTypeProviderRKPreferenceManagerWrapper(context: Context) : ActivityTypeProvider {
    private val rkPreferenceManager = RKPreferenceManager.getInstance(context)

    /**
     * Reads the preference on every call, so a newly selected activity type is seen without
     * rebuilding this wrapper.
     */
    override fun getActivityType(): ActivityType = ActivityType.activityTypeFromName(rkPreferenceManager.activityType)
}
