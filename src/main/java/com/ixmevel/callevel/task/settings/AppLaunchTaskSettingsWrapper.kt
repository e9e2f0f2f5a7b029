/*
 * Decides whether the user is logged in by checking that the stored auth token string is
 * non-empty. newInstance gets its user settings from the factory for the application context.
 */
package com.ixmevel.callevel.task.settings

import android.content.Context

import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class AppLaunchTaskSettingsWrapper(private val userSettings: UserSettings) : AppLaunchTaskSettings {

    companion object {
        fun newInstance(applicationContext: Context): AppLaunchTaskSettingsWrapper {
            return AppLaunchTaskSettingsWrapper(UserSettingsFactory.getInstance(applicationContext))
        }
    }

    override fun isUserLoggedIn(): Boolean = (userSettings.getString("PrefRkAuthToken").length > 0)
}
