/*
 * Maps challenge types between an integer code and an API name string.
 */
package com.ixmevel.callevel.challenges.data.model

enum class ChallengeType(val value: Int) {
    INDIVIDUAL(0),
    TEAM(1);

    val apiName: String
        get() = when (this) {
            INDIVIDUAL -> "INDIVIDUAL"
            TEAM -> "TEAM"
        }

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: throw IllegalArgumentException()
        /**
         * Compares case-insensitively, so "team" gives TEAM; an unknown value throws
         * IllegalArgumentException, as in the integer lookup.
         */
        fun fromValue(value: String) = values().firstOrNull { it.apiName.lowercase() == value.lowercase() } ?: throw IllegalArgumentException()
    }
}
