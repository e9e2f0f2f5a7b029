/*
 * Reads location preferences from user settings: whether location consent was given, and an ISO
 * country code. With consent, the country code comes from RKLocationManager using the system
 * locale; otherwise the stored code is returned. newInstance builds the wrapper from the settings
 * and locale factories.
 */
package com.ixmevel.callevel.preference.location

import android.content.Context
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import java.util.Locale

class LocationPreferencesWrapper(
    private val context: Context,
    private val userSettings: UserSettings,
    private val localeProvider: LocaleProvider
) : LocationPreferences {

    companion object {
        @JvmStatic
        fun newInstance(
            context: Context
        ): LocationPreferences {
            return LocationPreferencesWrapper(
                context, UserSettingsFactory.getInstance(context),
                LocaleFactory.provider(context)
            )
        }
    }

    private fun getIsoCountryCode(context: Context, locale: Locale) : String {
        return if(hasGivenLocationPermissionConsent) {
            // An empty Optional from the lookup becomes an empty string, matching the fallback
            // used by the stored-value branch.
            RKLocationManager.getIsoCountryCode(context, locale).let { if (it.isPresent) it.get() else "" }
        } else {
            // Without consent, returns the saved code, or an empty string if none was saved.
            userSettings.getString("isoCountryCode", "")
        }
    }

    override val hasGivenLocationPermissionConsent: Boolean
        get() {
            return userSettings.getBoolean("acceptedLocationEventsChallenges", false)
        }

    override
    val isoCountryCode: String
        get() {
            return getIsoCountryCode(context, localeProvider.systemLocale)
        }

}
