/*
 * Names the kind of challenge duration with an int code and an API name; both lookups fall back to
 * STANDARD instead of throwing.
 */
package com.ixmevel.callevel.challenges.data.model

enum class ChallengeDurationType(val value: Int)  {
    STANDARD(0),
    WORKOUT(1);

    val apiName: String
        get() = when (this) {
            STANDARD -> "STANDARD"
            WORKOUT -> "WORKOUT"
        }

    companion object {
        @JvmStatic
        fun fromValue(value: Int): ChallengeDurationType {
            return entries.firstOrNull { it.value == value }
                ?: STANDARD
        }

        /**
         * Ignores case, so "workout" gives WORKOUT, while an unknown name such as "daily" gives
         * STANDARD.
         */
        fun fromValue(value: String): ChallengeDurationType {
            return entries.firstOrNull {
                it.apiName.lowercase() == value.lowercase()
            } ?: STANDARD
        }
    }
}
