package com.ixmevel.callevel.trips.services.livetrip

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager

/**
 * Reads the settings from the user's preferences on every access, so a change made in settings is
 * seen by the next read.
 */
class DefaultLiveTripSettingsProvider(private val preferenceManager: RKPreferenceManager) : LiveTripSettingsProvider {
    override val autoPause: Boolean
        get() = preferenceManager.autoPause
    override val isCountdownEnabled: Boolean
        get() = preferenceManager.isCountdownEnabled
    override val countdownTime: Int
        get() = preferenceManager.countdownTime

    companion object {
        @JvmStatic
        fun newInstance(context: Context): LiveTripSettingsProvider =
            DefaultLiveTripSettingsProvider(RKPreferenceManager.getInstance(context.applicationContext))
    }
}
