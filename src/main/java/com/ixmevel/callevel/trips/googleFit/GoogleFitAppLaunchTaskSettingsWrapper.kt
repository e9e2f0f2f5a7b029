/*
 * Backs GoogleFitAppLaunchTaskSettings with UserSettings, reading the "googleFitnessAuth" boolean
 * on every access and treating an unset key as false.
 */
package com.ixmevel.callevel.trips.googleFit

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class GoogleFitAppLaunchTaskSettingsWrapper(private val userSettings: UserSettings) : GoogleFitAppLaunchTaskSettings {
    override val isGoogleFitnessAuthorized: Boolean
        get() = userSettings.getBoolean("googleFitnessAuth", false)

    companion object {
        // Wraps the UserSettings instance that UserSettingsFactory returns for the given context.
        fun newInstance(applicationContext: Context): GoogleFitAppLaunchTaskSettingsWrapper {
            return GoogleFitAppLaunchTaskSettingsWrapper(UserSettingsFactory.getInstance(applicationContext))
        }
    }
}
