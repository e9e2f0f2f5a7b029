/*
 * Builds a StatsSettings from the user's stored settings and the system locale, both obtained from
 * the given Context.
 */
package com.ixmevel.callevel.trips.settings

import android.content.Context
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import kotlin.jvm.JvmStatic

object StatsSettingsFactory {

    @JvmStatic
    fun getSettings(context: Context): StatsSettings {
        // The locale is read once here and kept by the instance, so a later locale change needs a
        // fresh getSettings call.
        return StatsSettingsImpl(UserSettingsFactory.getInstance(context), LocaleFactory.provider(context).systemLocale)
    }
}
