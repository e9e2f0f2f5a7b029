/*
 * Answers the outdoor-tracking question by reading the stored trackingMode int from UserSettings.
 */
package com.ixmevel.callevel.preference.settings

import android.content.Context

import com.ixmevel.callevel.core.type.TrackingMode

class TrackingModeSettingsProviderImpl(
    private val userSettings: UserSettings
): TrackingModeSettingsProvider {
    /**
     * A missing trackingMode key defaults to the outdoor value, so a user who never chose a mode
     * counts as outdoor.
     */
    override fun isOutdoorTracking() =
         TrackingMode.fromValue(
             userSettings.getInt(
                 "trackingMode",
                 TrackingMode.OUTDOOR_TRACKING_MODE.value
             )
        ) == TrackingMode.OUTDOOR_TRACKING_MODE

    companion object {
        @JvmStatic
        fun newInstance(context: Context): TrackingModeSettingsProvider = TrackingModeSettingsProviderImpl(UserSettingsFactory.getInstance(context))
    }
}
