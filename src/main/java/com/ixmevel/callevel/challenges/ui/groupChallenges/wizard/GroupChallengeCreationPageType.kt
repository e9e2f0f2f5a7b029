package com.ixmevel.callevel.challenges.ui.groupChallenges.wizard

/**
 * Enum class the specifies the values for the page type of the fragment. The int value of the object
 * corresponds to the position on the wizard.
 */
enum class GroupChallengeCreationPageType(val intValue: Int) {
    RUNNING_GROUP_CREATION_CHALLENGE_TYPE(0),
    /**
     * intValue is stored in fragment arguments and read back through from. Renumbering changes
     * which page and which logged event a stored value maps to.
     */
    RUNNING_GROUP_CREATION_GOAL_INPUT(1),
    RUNNING_GROUP_CREATION_DURATION_INPUT(2),
    RUNNING_GROUP_CREATION_NAME_INPUT(3);

    companion object {
        /**
         * Returns the associated page type enum given by the int value, and null if there is no
         * enum value corresponding to the int.
         */
        @JvmStatic
        fun from(value: Int): GroupChallengeCreationPageType? {
            // Any value outside 0..3 returns null, and onCreate then logs no event.
            for (creationPageType in GroupChallengeCreationPageType.values()) {
                if (creationPageType.intValue == value) {
                    return creationPageType
                }
            }
            return null
        }
    }
}
