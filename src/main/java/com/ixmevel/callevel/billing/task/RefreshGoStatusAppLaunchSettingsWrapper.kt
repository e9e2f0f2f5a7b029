/*
 * Reports whether a user is logged in, for the status refresh at app launch, by checking the
 * stored auth token, with newInstance supplying the user settings from an application context.
 */
package com.ixmevel.callevel.billing.task

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class RefreshGoStatusAppLaunchSettingsWrapper(
    private val userSettings: UserSettings
) : RefreshGoStatusAppLaunchSettings {

    override fun isUserLoggedIn(): Boolean {
        // Any non-empty token counts as logged in; the token's content is not otherwise checked.
        return userSettings.getString("PrefRkAuthToken").length > 0
    }

    companion object {
        fun newInstance(applicationContext: Context): RefreshGoStatusAppLaunchSettingsWrapper {
            return RefreshGoStatusAppLaunchSettingsWrapper(
                userSettings = UserSettingsFactory.getInstance(applicationContext),
            )
        }
    }
}
