/*
 * Stores a one-time seen flag for the shoe tracker home settings tooltip in UserSettings.
 * isValidToShow reads it with a default of false, so the tooltip is allowed until shown sets the
 * flag to true.
 */
package com.ixmevel.callevel.shoes.presentation.tooltip.home

import android.content.Context

import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.shoes.presentation.tooltip.TooltipVisibilityValidator

class ShoeTrackerHomeSettingsTooltipValidator(private val userSettings: UserSettings) :
    TooltipVisibilityValidator {

    override fun isValidToShow(): Boolean =
        !userSettings.getBoolean(KEY_HAS_SEEN_SHOE_TRACKER_HOME_SETTINGS_TOOLTIP, false)

    override fun shown() {
        userSettings.setBoolean(KEY_HAS_SEEN_SHOE_TRACKER_HOME_SETTINGS_TOOLTIP, true)
    }

    companion object {
        /**
         * Renaming this string leaves existing users' stored flag unread, so they would see the
         * tooltip again.
         */
        const val KEY_HAS_SEEN_SHOE_TRACKER_HOME_SETTINGS_TOOLTIP =
            "KEY_HAS_SEEN_SHOE_TRACKER_HOME_SETTINGS_TOOLTIP"

        fun create(context: Context): ShoeTrackerHomeSettingsTooltipValidator {
            val userSettings = UserSettingsFactory.getInstance(context)
            return ShoeTrackerHomeSettingsTooltipValidator(userSettings)
        }
    }
}
