/*
 * Answers StatsSettings queries from stored user preferences, with a country-based fallback for
 * the units choice.
 */
package com.ixmevel.callevel.trips.settings

import com.ixmevel.callevel.preference.settings.DisplayPreferenceSetting
import com.ixmevel.callevel.preference.settings.UserSettings
import java.util.Locale

class StatsSettingsImpl(private val userSettings: UserSettings, private val systemLocale: Locale) : StatsSettings {
    override fun getShowSpeed(): Boolean {
        // Only a stored value that fromString maps to Speed returns true.
        return DisplayPreferenceSetting.fromString(
            userSettings.getString(
                "primary_display_preference",
                ""
            )
        ) === DisplayPreferenceSetting.Speed
    }

    override fun isMetric(): Boolean {
        // If "units" is unset, the default follows the locale country: "US" gives false, "DE"
        // gives true.
        return userSettings.getBoolean("units", unitsDefaultMetric(getSystemLocale().country))
    }

    override fun getSystemLocale(): Locale {
        return systemLocale
    }

    /**
     * Exact, case-sensitive match; every other code defaults to metric.
     */
    private fun unitsDefaultMetric(countryCode: String): Boolean {
        return when (countryCode) {
            "US", "LR", "MM" -> false
            else -> true
        }
    }
}
