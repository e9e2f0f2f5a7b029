/*
 * Numbers the group challenge creation stages from START (0) to INVITE (6).
 * groupChallengeStageFromValue finds the entry with that value and throws IllegalArgumentException
 * for an unmatched value instead of returning null.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.creation.model

enum class GroupChallengeCreationStage(val value: Int) {
    START(0),
    TYPE_SELECTION(1),
    TARGET_SELECTION(2),
    ACTIVITY_TYPE_SELECTION(3),
    DURATION_SELECTION(4),
    NAME_SELECTION(5),
    INVITE(6);

    companion object {
        fun groupChallengeStageFromValue(value: Int): GroupChallengeCreationStage? {
            return GroupChallengeCreationStage.entries.find { it.value == value }
                ?: throw IllegalArgumentException("No GroupChallengeCreationStage associated with value: $value")
        }
    }
}
