/*
 * Converts a settings map to JSON and passes it to the preferences module's user settings API,
 * along with the application context.
 */
package com.ixmevel.callevel.loyalty

import android.content.Context
import com.google.gson.Gson
import com.ixmevel.callevel.preference.PreferencesModule
import io.reactivex.Completable

/**
 * Sends changed loyalty user settings to the server.
 */
interface LoyaltyModuleSettingsSynchronizer {
    fun pushUserSettings(userSettings: Map<String, Any>): Completable
}

class LoyaltyModuleSettingsSynchronizerImpl(private val applicationContext: Context) : LoyaltyModuleSettingsSynchronizer {
    override fun pushUserSettings(userSettings: Map<String, Any>): Completable =
        Completable.defer {
            // A map such as {"a" to 1} becomes the JSON object {"a":1}.
            PreferencesModule.userSettingsApi.pushUserSettingsRx(Gson().toJsonTree(userSettings).asJsonObject, applicationContext)
        }
}
