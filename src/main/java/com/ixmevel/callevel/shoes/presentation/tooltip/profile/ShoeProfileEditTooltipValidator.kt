/*
 * Keeps the tooltip's one-time visibility in user settings. It may show while the stored seen flag
 * is false or absent, and shown() stores true under the same key so later checks return false.
 */
package com.ixmevel.callevel.shoes.presentation.tooltip.profile

import android.content.Context

import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.shoes.presentation.tooltip.TooltipVisibilityValidator

class ShoeProfileEditTooltipValidator(
    private val userSettings: UserSettings
): TooltipVisibilityValidator {

    override fun isValidToShow(): Boolean {
        return userSettings.getBoolean(HAS_SEEN_SHOE_PROFILE_EDIT_TOOLTIP_KEY, false).not()
    }

    override fun shown() {
        userSettings.setBoolean(HAS_SEEN_SHOE_PROFILE_EDIT_TOOLTIP_KEY, true)
    }

    companion object {
        /**
         * Both methods read and write only this key, so renaming it makes the tooltip appear again
         * for users who had already seen it.
         */
        private const val HAS_SEEN_SHOE_PROFILE_EDIT_TOOLTIP_KEY = "KEY_HAS_SEEN_SHOE_PROFILE_EDIT_TOOLTIP"

        fun create(context: Context): ShoeProfileEditTooltipValidator {
            return ShoeProfileEditTooltipValidator(UserSettingsFactory.getInstance(context))
        }
    }
}
