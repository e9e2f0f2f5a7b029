/*
 * Gives each creation page a fixed integer id from 0 to 3; the exhaustive when must gain a branch
 * for each new enum entry.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.creation.model

val GroupChallengeCreationPageType.pageId: Int
    get() = when (this) {
        GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_CHALLENGE_TYPE -> 0
        GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_GOAL_INPUT -> 1
        GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_DURATION_INPUT -> 2
        GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_NAME_INPUT -> 3
    }
