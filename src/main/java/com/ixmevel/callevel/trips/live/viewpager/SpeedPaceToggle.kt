/*
 * Decides whether the live trip shows speed or pace and gives the matching unit label. showSpeed
 * builds a default from the tracking settings and then lets a stored user setting override it.
 * Speed and Pace are the two toggle states, and getStringResId picks metric or imperial unit
 * strings for either.
 */
package com.ixmevel.callevel.trips.live.viewpager

import androidx.annotation.StringRes
import com.ixmevel.callevel.api.R
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.DisplayPreferenceSetting
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.ixmevel.callevel.trips.model.ActivityType

sealed class SpeedPaceToggle {

    companion object {
        @StringRes
        fun SpeedPaceToggle.getStringResId(useMetric: Boolean) = when (this) {
            is Speed -> if (useMetric) R.string.global_km_per_hour else R.string.global_mph
            is Pace -> if (useMetric) com.ixmevel.callevel.ui.R.string.global_min_per_km else com.ixmevel.callevel.ui.R.string.global_min_per_mi
        }

        /**
         * Example: with prefersSpeedDisplay false and an activity whose displaySpeed is true, the
         * default is Speed, and the result is true unless the stored preference holds a different
         * value.
         */
        fun showSpeed(userSettings: UserSettings, currentTrackingSettings: CurrentTrackingSettings): Boolean {
            val prefersSpeedDisplay = currentTrackingSettings.prefersSpeedDisplay
            val activityType = ActivityType.activityTypeFromName(currentTrackingSettings.activityType)
            val shouldDisplaySpeed = activityType?.displaySpeed == true
            // Speed is the default when the user prefers speed or the activity type displays
            // speed; an unknown activity name counts as not displaying speed.
            val activityPreferenceDisplay = if (prefersSpeedDisplay || shouldDisplaySpeed) DisplayPreferenceSetting.Speed.preferencesValue
            else DisplayPreferenceSetting.Pace.preferencesValue

            // A stored live_trip_display_preference value wins over the computed default; the
            // match ignores case, and any stored value other than the Speed value gives pace.
            return userSettings.getString("live_trip_display_preference", activityPreferenceDisplay)
                .equals(DisplayPreferenceSetting.Speed.preferencesValue, ignoreCase = true)
        }
    }

    data object Speed : SpeedPaceToggle()
    data object Pace : SpeedPaceToggle()
}
