/*
 * Declares a typed key-value settings store. It has getters with per-type defaults (empty string,
 * zero, false, empty set), setters, and for String, Int, Boolean and Long an Observable per key.
 */
package com.ixmevel.callevel.preference.settings

import com.google.gson.JsonObject

import io.reactivex.Observable

interface UserSettings {
    fun getString(key: String, defaultValue: String = ""): String
    fun setString(key: String, value: String)
    /**
     * String, Int, Double and Boolean have both a plain and an Immediate setter; Long, Float and
     * string sets have only the plain one.
     */
    fun setStringImmediate(key: String, value: String)
    fun getStringObservableForKey(key: String): Observable<String>
    fun getInt(key: String, defaultValue: Int = 0): Int
    fun setInt(key: String, value: Int)
    fun setIntImmediate(key: String, value: Int)
    fun getIntObservableForKey(key: String): Observable<Int>
    fun getDouble(key: String, defaultValue: Double = 0.0): Double
    fun setDouble(key: String, value: Double)
    fun setDoubleImmediate(key: String, value: Double)
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean
    fun setBoolean(key: String, value: Boolean)
    fun setBooleanImmediate(key: String, value: Boolean)
    fun getBooleanObservableForKey(key: String): Observable<Boolean>
    fun getLong(key: String, defaultValue: Long = 0L): Long
    fun setLong(key: String, value: Long)
    fun getLongObservableForKey(key: String): Observable<Long>
    fun removeKey(key: String)
    /**
     * A Float can be written but not read back through this interface.
     */
    fun setFloat(key: String, value: Float)
    fun getStringSet(key: String, defaultValue: Set<String> = emptySet()): Set<String>
    fun setStringSet(key: String, value: Set<String>)
    fun contains(key: String): Boolean
    fun getSettingsAsJsonObject(): JsonObject
}
