/*
 * Maps each group challenge type to a fixed integer and display name; from returns the entry with
 * that integer, or null when none matches.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.creation.model

enum class GroupChallengeCreationGroupType(val intValue: Int, val groupTypeName: String) {
    WEEKLY_FREQUENCY(0, "Weekly Frequency"),
    WEEKLY_DISTANCE(1, "Weekly Distance"),
    MONTHLY_DISTANCE(2, "Monthly Distance");

    companion object {
        @JvmStatic
        fun from(type: Int): GroupChallengeCreationGroupType? {
            return entries.find { it.intValue == type }
        }
    }
}
