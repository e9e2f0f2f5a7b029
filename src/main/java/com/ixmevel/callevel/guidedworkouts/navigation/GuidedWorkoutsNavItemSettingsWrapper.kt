/*
 * Records, as a one-way boolean flag in UserSettings, that the guided workouts nav item was
 * clicked, and reads it back; newInstance builds one from the factory's settings.
 */
package com.ixmevel.callevel.guidedworkouts.navigation

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class GuidedWorkoutsNavItemSettingsWrapper(private val userSettings: UserSettings): GuidedWorkoutsNavItemSettings {

    override fun guidedWorkoutsClicked() {
        // Writes only while the flag is still false; nothing here ever clears it.
        if(!isGuidedWorkoutsClicked()) {
            userSettings.setBoolean(IS_GUIDED_WORKOUTS_TOOLTIP_CLICKED, true)
        }
    }

    override fun isGuidedWorkoutsClicked(): Boolean {
        return userSettings.getBoolean(IS_GUIDED_WORKOUTS_TOOLTIP_CLICKED, false)
    }

    companion object {
        private const val IS_GUIDED_WORKOUTS_TOOLTIP_CLICKED = "guidedWorkoutsClicked"

        fun newInstance(applicationContext: Context): GuidedWorkoutsNavItemSettingsWrapper {
            return GuidedWorkoutsNavItemSettingsWrapper(UserSettingsFactory.getInstance(applicationContext))
        }
    }
}
