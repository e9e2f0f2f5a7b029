/*
 * Exposes navigation-drawer user settings read from UserSettings.
 */
package com.ixmevel.callevel.navigation

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class RKNavMenuSettings : NavMenuSettings {
    /**
     * Read on every access, so a change to the stored "hasElite" int shows at once. Any nonzero
     * value counts, and a missing key reads as 0.
     */
    override val isGoUser: Boolean
        get() = userSettings.getInt("hasElite", 0) != 0

    private val userSettings: UserSettings

    constructor(userSettings: UserSettings) {
        this.userSettings = userSettings
    }

    companion object {
        fun newInstance(applicationContext: Context): RKNavMenuSettings {
            return RKNavMenuSettings(UserSettingsFactory.getInstance(applicationContext))
        }
    }

}
