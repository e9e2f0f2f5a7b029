package com.ixmevel.callevel.preference.settings

import android.content.Context
import androidx.preference.PreferenceManager

object UserSettingsFactory {
    @Volatile
    private var instance: UserSettings? = null

    /** One UserSettings for the process, over the app's default shared preferences. */
    @JvmStatic
    fun getInstance(context: Context): UserSettings =
        instance ?: synchronized(this) {
            instance ?: SharedPreferencesUserSettings(
                PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            ).also { instance = it }
        }
}
