/*
 * Backs the seen flag with a UserSettings entry under one fixed key. Each read and each write goes
 * straight through to that store, and nothing is cached in this object.
 */
package com.ixmevel.callevel.races.ui.raceinfo.racemode

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class RaceModeSeenPersistorUserSettingsWrapper(
    context: Context
) : RaceModeSeenPersistor {
    private val userSettings: UserSettings = UserSettingsFactory.getInstance(context)

    override var seen: Boolean
        get() = userSettings.getBoolean(RACE_MODE_INTRO_SEEN)
        set(value) {
            userSettings.setBoolean(RACE_MODE_INTRO_SEEN, value)
        }

    companion object {
        /**
         * Changing this key leaves values already stored under the old key unread, so the flag
         * would read as the store's default again.
         */
        const val RACE_MODE_INTRO_SEEN = "race_mode_intro_seen"
    }
}
