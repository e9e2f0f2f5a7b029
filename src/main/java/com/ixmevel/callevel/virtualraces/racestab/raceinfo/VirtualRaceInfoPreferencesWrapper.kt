package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.model.ActivityType

class VirtualRaceInfoPreferencesWrapper(context: Context) : ActivityTypeProvider {

    private val userSettings: UserSettings = UserSettingsFactory.getInstance(context)

    /**
     * Get activity type from user settings.
     * Defaults to other activity type if unable to parse activity string preference
     */
    override fun getActivityType(): ActivityType {
        // An unset preference defaults to "Running". A stored name that activityTypeFromName
        // cannot resolve yields OTHER.
        return ActivityType.activityTypeFromName(userSettings.getString("activityType", "Running"))
            ?: ActivityType.OTHER
    }
}
