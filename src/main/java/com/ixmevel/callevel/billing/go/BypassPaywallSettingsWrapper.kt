package com.ixmevel.callevel.billing.go

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

/**
 * Keeps the bypass flag in the user settings.
 */
class BypassPaywallSettingsWrapper(private val userSettings: UserSettings) : BypassPaywallSettings {

    override var bypassPaywall: Boolean
        get() = userSettings.getBoolean(BYPASS_PAYWALL_KEY, false)
        set(value) = userSettings.setBoolean(BYPASS_PAYWALL_KEY, value)

    companion object {
        private const val BYPASS_PAYWALL_KEY = "bypassPaywall"

        @JvmStatic
        fun newInstance(context: Context): BypassPaywallSettings =
            BypassPaywallSettingsWrapper(UserSettingsFactory.getInstance(context.applicationContext))
    }
}
