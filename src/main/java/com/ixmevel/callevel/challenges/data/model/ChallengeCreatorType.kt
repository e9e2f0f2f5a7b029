/*
 * Names who created a challenge, giving each entry an int code and an upper-case API name; both
 * lookups throw IllegalArgumentException on unknown input.
 */
package com.ixmevel.callevel.challenges.data.model

enum class ChallengeCreatorType(val value: Int) {
    ADMIN(0),
    USER(1),
    DYNAMIC(2);

    val apiName: String
        get() = when (this) {
            ADMIN -> "ADMIN"
            USER -> "USER"
            DYNAMIC -> "DYNAMIC"
        }

    companion object {
        @JvmStatic
        fun fromValue(value: Int): ChallengeCreatorType {
            return entries.firstOrNull { it.value == value }
                ?: throw IllegalArgumentException()
        }

        /**
         * Ignores case when comparing, so "user" and "User" both give USER.
         */
        fun fromValue(value: String): ChallengeCreatorType {
            return entries.firstOrNull {
                it.apiName.lowercase() == value.lowercase()
            } ?: throw IllegalArgumentException()
        }
    }
}
