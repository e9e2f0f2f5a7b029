/*
 * Stores the deferred deep link as a string in the user settings from UserSettingsFactory, so both
 * methods read and write one shared key.
 */
package com.ixmevel.callevel.marketing.attribution

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

/**
 * This class is an implementation of the [AttributionPreferenceManager].
 */
class AttributionPreferenceManagerWrapper(
        context: Context,
) : AttributionPreferenceManager {
    private val userSettings: UserSettings = UserSettingsFactory.getInstance(context)

    /**
     * Both methods must use the same key; otherwise a stored link is never read back.
     */
    override fun deferredDeeplink(): String? {
        return userSettings.getString("deferredDeeplink")
    }

    override fun setDeferredDeeplink(value: String) {
        userSettings.setString("deferredDeeplink", value)
    }
}
