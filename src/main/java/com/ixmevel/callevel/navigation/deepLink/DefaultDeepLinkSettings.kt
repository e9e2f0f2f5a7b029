/*
 * Backs DeepLinkSettings with two stores. The deferred deep link string is kept in UserSettings,
 * and login state is read from RKPreferenceManager. One instance is created on the first
 * currentInstance call and reused.
 */
package com.ixmevel.callevel.navigation.deepLink

import android.content.Context

import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class DefaultDeepLinkSettings private constructor(
    private val userSettings: UserSettings,
    private val preferences: RKPreferenceManager
) : DeepLinkSettings {

    companion object {
        private var instance: DeepLinkSettings? = null

        @JvmStatic
        fun currentInstance(context: Context): DeepLinkSettings {
            if (instance == null) {
                instance = DefaultDeepLinkSettings(
                    userSettings = UserSettingsFactory.getInstance(context),
                    preferences = RKPreferenceManager.getInstance(context)
                )
            }
            return requireNotNull(instance)
        }
    }

    /**
     * Reads and writes must use this exact key, "deferredDeeplink" with a lowercase l.
     */
    override var deferredDeepLink: String
        get() = userSettings.getString("deferredDeeplink")
        set(value) {
            userSettings.setString("deferredDeeplink", value)
        }

    /**
     * This is true exactly when the preference manager reports the user as not logged out.
     */
    override val isUserLoggedIn get() = !preferences.isLoggedOut
}
