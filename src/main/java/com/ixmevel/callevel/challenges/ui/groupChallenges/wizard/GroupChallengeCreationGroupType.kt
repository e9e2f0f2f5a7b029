package com.ixmevel.callevel.challenges.ui.groupChallenges.wizard

/**
 * Enum class that holds the group types and its associated group type name for the group types
 * available for a running group.
 */
enum class GroupChallengeCreationGroupType(val intValue: Int, val groupTypeName: String) {
    /**
     * groupTypeName is sent as a property of the page-viewed events. Changing the text changes the
     * logged values.
     */
    WEEKLY_FREQUENCY(0, "Weekly Frequency"),
    WEEKLY_DISTANCE(1, "Weekly Distance"),
    MONTHLY_DISTANCE(2, "Monthly Distance");

    companion object {
        /**
         * Returns the associated group type enum given by the int value, and null if there is no
         * enum value corresponding to the int.
         */
        @JvmStatic
        fun from(value: Int): GroupChallengeCreationGroupType? {
            // Linear scan with the first match winning, so intValue must stay unique. -1, the
            // stored value for no group type, returns null.
            for (creationGroupType in GroupChallengeCreationGroupType.values()) {
                if (creationGroupType.intValue == value) {
                    return creationGroupType
                }
            }
            return null
        }
    }
}
