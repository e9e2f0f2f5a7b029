/*
 * Backs the paywall bypass flag with a boolean stored in UserSettings.
 */
package com.ixmevel.callevel.onboarding.settings

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class BypassPaywallSettingWrapperImpl(private val userSettings: UserSettings) : BypassPaywallSettingWrapper {

    /**
     * Reads and writes the same key, so a value set here is read back; before any write it reads
     * as false.
     */
    override var bypassPaywall: Boolean
        get() = userSettings.getBoolean("didBypassOnboardingPaywall", false)
        set(value) { userSettings.setBoolean("didBypassOnboardingPaywall", value) }

    companion object {
        fun newInstance(context: Context): BypassPaywallSettingWrapper = BypassPaywallSettingWrapperImpl(UserSettingsFactory.getInstance(context))
    }
}
