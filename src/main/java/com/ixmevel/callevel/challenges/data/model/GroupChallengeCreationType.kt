package com.ixmevel.callevel.challenges.data.model

/**
 * What a group challenge counts; value is what the parcel, the database and the server carry.
 */
enum class GroupChallengeCreationType(val value: Int) {
    NONE(-1), FREQUENCY(0), DISTANCE(1), TIME(2);

    companion object {
        /**
         * Unknown values map to NONE.
         */
        @JvmStatic
        fun fromValue(value: Int): GroupChallengeCreationType = entries.firstOrNull { it.value == value } ?: NONE

        /**
         * The type follows the first trigger only: a time trigger counts time, an activity count
         * counts frequency, a cumulative distance counts distance; anything else, or no trigger,
         * gives NONE.
         */
        @JvmStatic
        fun fromTriggers(triggers: List<ChallengeTrigger>?): GroupChallengeCreationType =
            when (triggers?.firstOrNull()?.triggerType) {
                ChallengeTriggerType.TIME -> TIME
                ChallengeTriggerType.ACTIVITY_COUNT -> FREQUENCY
                ChallengeTriggerType.CUMULATIVE_DISTANCE -> DISTANCE
                else -> NONE
            }
    }
}
