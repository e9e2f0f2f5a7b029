package com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

/**
 * This helper delegate uses UserSettings to persist whether or not the user has seen the race mode intro.
 */
class RaceModeSeenPersistorUserSettingsWrapper(context: Context) : RaceModeSeenPersistor {

    companion object {
        /**
         * Changing this key stops the previously stored flag from being read, so the saved answer
         * would be lost.
         */
        private const val IS_SEEN_OPTION_KEY: String = "race_mode_intro_seen"
    }

    private val userSettings: UserSettings = UserSettingsFactory.getInstance(context)

    override fun getSeen(): Boolean = userSettings.getBoolean(IS_SEEN_OPTION_KEY)

    override fun setSeen(seen: Boolean) {
        userSettings.setBoolean(IS_SEEN_OPTION_KEY, seen)
    }

}
