/*
 * Adapts an Android SharedPreferences to the UserSettings interface. Each typed getter reads
 * straight from the store, and each setter opens a fresh editor for a single write. A double is
 * kept as a long, so a key written by setDouble reads back as the double through getDouble but as
 * raw bits through getLong. Every observable comes from the private observe helper, which gives
 * each subscriber its own change listener and removes it on dispose.
 */
package com.ixmevel.callevel.preference.settings

import android.content.SharedPreferences
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * UserSettings kept in shared preferences. The set* calls write in the background (apply), the
 * set*Immediate calls before they return (commit). An observable emits the key's current value on
 * subscription and again after each change of that key.
 */
internal class SharedPreferencesUserSettings(private val preferences: SharedPreferences) : UserSettings {

    /**
     * The platform getter's result is nullable, so the elvis keeps this non-null; a missing key
     * yields defaultValue.
     */
    override fun getString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    override fun setString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    override fun setStringImmediate(key: String, value: String) {
        preferences.edit().putString(key, value).commit()
    }

    /**
     * read is run again on each emission, so every value is the string stored at that moment; the
     * one-argument getString takes its default from UserSettings.
     */
    override fun getStringObservableForKey(key: String): Observable<String> = observe(key) { getString(key) }

    override fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    override fun setInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    override fun setIntImmediate(key: String, value: Int) {
        preferences.edit().putInt(key, value).commit()
    }

    override fun getIntObservableForKey(key: String): Observable<Int> = observe(key) { getInt(key) }

    // Doubles are stored as the bits of a long, which keeps their full precision.
    override fun getDouble(key: String, defaultValue: Double): Double =
        if (preferences.contains(key)) java.lang.Double.longBitsToDouble(preferences.getLong(key, 0L)) else defaultValue

    /**
     * The raw bits round-trip exactly through longBitsToDouble, NaN payloads included; for example
     * 1.5 is stored as the long 0x3FF8000000000000.
     */
    override fun setDouble(key: String, value: Double) =
        preferences.edit().putLong(key, java.lang.Double.doubleToRawLongBits(value)).apply()

    override fun setDoubleImmediate(key: String, value: Double) {
        preferences.edit().putLong(key, java.lang.Double.doubleToRawLongBits(value)).commit()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    override fun setBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun setBooleanImmediate(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).commit()
    }

    override fun getBooleanObservableForKey(key: String): Observable<Boolean> = observe(key) { getBoolean(key) }

    override fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    override fun setLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    override fun getLongObservableForKey(key: String): Observable<Long> = observe(key) { getLong(key) }

    /**
     * Removal also fires the change listener, so an observer of this key then emits the getter's
     * default value.
     */
    override fun removeKey(key: String) = preferences.edit().remove(key).apply()

    override fun setFloat(key: String, value: Float) = preferences.edit().putFloat(key, value).apply()

    override fun getStringSet(key: String, defaultValue: Set<String>): Set<String> =
        preferences.getStringSet(key, defaultValue) ?: defaultValue

    override fun setStringSet(key: String, value: Set<String>) = preferences.edit().putStringSet(key, value).apply()

    override fun contains(key: String): Boolean = preferences.contains(key)

    /**
     * Booleans, ints, longs, floats, strings and string sets cover the value types
     * SharedPreferences stores. A double written by setDouble therefore appears as its long bits
     * (1.5 becomes 4609434218613702656), and a set {"a","b"} becomes "a,b" in the set's iteration
     * order.
     */
    override fun getSettingsAsJsonObject(): JsonObject = JsonObject().apply {
        for ((key, value) in preferences.all) {
            when (value) {
                is Boolean -> addProperty(key, value)
                is Number -> addProperty(key, value)
                is String -> addProperty(key, value)
                is Set<*> -> addProperty(key, value.joinToString(","))
            }
        }
    }

    /**
     * Observable.create is cold, so nothing is registered until subscription, and each subscriber
     * gets a separate listener.
     */
    private fun <T : Any> observe(key: String, read: () -> T): Observable<T> = Observable.create { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) emitter.onNext(read())
        }
        // The listener is registered before the first read, so a change made after that read
        // cannot go unreported.
        preferences.registerOnSharedPreferenceChangeListener(listener)
        // Without this, a disposed subscription would leave its listener registered and still
        // calling the dead emitter.
        emitter.setCancellable { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        // This is the value emitted on subscription, read at the moment of subscribing.
        emitter.onNext(read())
    }
}
