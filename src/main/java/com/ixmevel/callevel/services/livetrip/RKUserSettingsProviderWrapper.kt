/*
 * Supplies user settings read through RKUserSettings, or a JsonObject passed in by the caller.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context

import com.ixmevel.callevel.preference.settings.RKUserSettings
import com.google.gson.JsonObject

/**
 * The default value is fetched once, when the object is constructed.
 */
internal class RKUserSettingsProviderWrapper(
    applicationContext: Context,
    override val userSettings: JsonObject = RKUserSettings.getUserSettings(applicationContext)
) : RKUserSettingsProvider
