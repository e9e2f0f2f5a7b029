package com.ixmevel.callevel.challenges.ui.groupChallenges.wizard

// Enum for the weekly frequency buttons the user can select
enum class GroupChallengeCreationWeeklyFrequency(val buttonIndex: Int, val buttonType: String) {
    /**
     * buttonIndex is zero-based and one less than the frequency shown in buttonType.
     */
    ONE(0, "1"),
    TWO(1, "2"),
    THREE(2, "3"),
    FOUR(3, "4"),
    FIVE(4, "5"),
    SIX(5, "6"),
    SEVEN(6, "7");

    companion object {
        /**
         * Returns the associated weekly frequency enum given by the int value, and null if there is no
         * enum value corresponding to the int.
         */
        fun from(value: Int): GroupChallengeCreationWeeklyFrequency? {
            // Looks up by button index, not by frequency: from(1) returns TWO, and 7 returns null.
            for (groupChallengeCreationWeeklyFrequency in values()) {
                if (groupChallengeCreationWeeklyFrequency.buttonIndex == value) {
                    return groupChallengeCreationWeeklyFrequency
                }
            }
            return null
        }
    }
}
