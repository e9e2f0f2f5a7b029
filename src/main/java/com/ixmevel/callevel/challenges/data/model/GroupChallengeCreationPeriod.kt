package com.ixmevel.callevel.challenges.data.model

/**
 * The period a group challenge's target is counted over; value is what the parcel, the database
 * and the server carry.
 */
enum class GroupChallengeCreationPeriod(val value: Int) {
    NONE(-1), WEEKLY(0), MONTHLY(1);

    companion object {
        /**
         * Unknown values map to NONE.
         */
        @JvmStatic
        fun fromValue(value: Int): GroupChallengeCreationPeriod = entries.firstOrNull { it.value == value } ?: NONE

        /**
         * A group challenge counts either weeks or months.
         */
        @JvmStatic
        fun getGroupChallengeCreationPeriod(useWeeks: Boolean): GroupChallengeCreationPeriod = if (useWeeks) WEEKLY else MONTHLY
    }
}
