/*
 * Lists the pages of the running group creation flow; from resolves an integer through the pageId
 * extension and returns null for an unknown id.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.creation.model

enum class GroupChallengeCreationPageType {
    RUNNING_GROUP_CREATION_CHALLENGE_TYPE,
    RUNNING_GROUP_CREATION_GOAL_INPUT,
    RUNNING_GROUP_CREATION_DURATION_INPUT,
    RUNNING_GROUP_CREATION_NAME_INPUT;

    companion object {
        @JvmStatic
        fun from(type: Int): GroupChallengeCreationPageType? {
            return entries.find { it.pageId == type }
        }
    }
}
