/*
 * Holds the pace-or-speed display choice, stored as its name and read back case-insensitively.
 */
package com.ixmevel.callevel.preference.settings

import java.util.Locale

enum class DisplayPreferenceSetting {
    Pace,
    Speed;

    val preferencesValue: String
        get(): String {
            return when (this) {
                Pace -> "Pace"
                Speed -> "Speed"
            }
        }

    companion object {
        fun fromString(value: String): DisplayPreferenceSetting {
            // Locale.ROOT keeps casing locale-independent; "speed" in any case gives Speed, and
            // any other text falls back to Pace.
            return when (value.uppercase(Locale.ROOT)) {
                "SPEED" -> Speed
                else -> Pace
            }
        }
    }
}
