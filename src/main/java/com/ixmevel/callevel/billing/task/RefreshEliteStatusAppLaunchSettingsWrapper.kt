/*
 * Adapts stored user settings to the launch task's login check. A user counts as logged in when
 * the stored auth token string is non-empty.
 */
package com.ixmevel.callevel.billing.task

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class RefreshEliteStatusAppLaunchSettingsWrapper(private val userSettings: UserSettings) :
    RefreshEliteStatusAppLaunchSettings {
    override fun isUserLoggedIn() = userSettings.getString("PrefRkAuthToken").isNotEmpty()

    companion object {
        // Builds the wrapper from the settings instance obtained from the application context.
        fun newInstance(applicationContext: Context): RefreshEliteStatusAppLaunchSettingsWrapper {
            return RefreshEliteStatusAppLaunchSettingsWrapper(
                userSettings = UserSettingsFactory.getInstance(applicationContext)
            )
        }
    }
}
