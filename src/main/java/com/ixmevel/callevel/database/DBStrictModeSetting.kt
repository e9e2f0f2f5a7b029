package com.ixmevel.callevel.database

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.ixmevel.callevel.ui.R

/**
 * Reads the database strict mode delay that the debug settings screen stores as text under
 * db_strict_mode_delay_pref_key. No value, a value that is not a number, or a delay of 0 or less
 * means off.
 */
class DBStrictModeSetting(private val preferences: SharedPreferences, private val key: String) {

    fun getMode(): DBStrictMode {
        val delayMs = preferences.getString(key, null)?.trim()?.toLongOrNull()
        return if (delayMs != null && delayMs > 0) DBStrictMode.On(delayMs) else DBStrictMode.Off
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): DBStrictModeSetting =
            DBStrictModeSetting(
                PreferenceManager.getDefaultSharedPreferences(context.applicationContext),
                context.getString(R.string.db_strict_mode_delay_pref_key)
            )
    }
}
