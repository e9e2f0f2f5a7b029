package com.ixmevel.callevel.preference.settings

import com.google.gson.JsonElement

/**
 * The list values 0, 2 and 1 do not follow declaration order. greaterThan uses ordinal, so ONLY_ME
 * < FOLLOWERS < EVERYONE; reordering the constants changes that ranking.
 */
enum class PrivacySetting (val preferenceListValue: Int, private val string: String) {
    ONLY_ME(0, "unlisted"), FOLLOWERS(2, "private"), EVERYONE(1, "public");

    fun greaterThan(privacySetting: PrivacySetting): Boolean {
        return this.ordinal > privacySetting.ordinal
    }

    override fun toString(): String {
        return string
    }

    companion object {
        /** The setting for a value never stored or not recognised: followers, as RKPreferenceManager's defaults. */
        @JvmField
        val DEFAULT_VALUE = FOLLOWERS

        @JvmStatic
        fun fromPreferenceListValue(value: Int): PrivacySetting? {
            return values().firstOrNull { it.preferenceListValue == value }
        }

        @JvmStatic
        fun fromPreferenceString(str: String): PrivacySetting? {
            // Accepts the text form or a numeric list value, so "2" gives FOLLOWERS; anything else
            // gives null.
            return values().firstOrNull { it.string == str }
                ?: str.toIntOrNull()?.let { fromPreferenceListValue(it) }
        }

        /** A trip's stored auto-share value (its text form, as the save screen writes it); an unknown value gives the default. */
        @JvmStatic
        fun fromAutoShareUserSettingsElement(element: JsonElement): PrivacySetting =
            fromPreferenceString(element.asString) ?: DEFAULT_VALUE
    }
}
