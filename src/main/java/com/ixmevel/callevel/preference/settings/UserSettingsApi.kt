package com.ixmevel.callevel.preference.settings

import android.content.Context
import com.google.gson.JsonObject
import io.reactivex.Completable

/**
 * Reads the user's settings from the server into the local settings and sends changed settings
 * back.
 */
interface UserSettingsApi {
    fun pullUserSettings(applicationContext: Context): Completable

    fun pushUserSettings(userSettings: JsonObject, applicationContext: Context)

    fun pushUserSettingsRx(userSettings: JsonObject, applicationContext: Context): Completable
}
