package com.ixmevel.callevel.challenges.data.model

/**
 * How often a challenge's triggers repeat. The server sends apiName ("none" for no value); the
 * database keeps frequencyTypeInternalId.
 */
enum class ChallengeFrequencyType(val frequencyTypeInternalId: Int, val apiName: String) {
    NONE(0, "none"),
    DAILY(1, "daily"),
    WEEKLY(2, "weekly");

    companion object {
        /**
         * An unknown id gives NONE.
         */
        @JvmStatic
        fun from(frequencyTypeInternalId: Int): ChallengeFrequencyType =
            entries.firstOrNull { it.frequencyTypeInternalId == frequencyTypeInternalId } ?: NONE

        /**
         * Case-insensitive; an unknown name gives NONE.
         */
        @JvmStatic
        fun fromApiName(apiName: String): ChallengeFrequencyType =
            entries.firstOrNull { it.apiName.equals(apiName, ignoreCase = true) } ?: NONE
    }
}
