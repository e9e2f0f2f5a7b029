/*
 * Numbers the group challenge stages 0 to 5 and maps an integer back to its stage.
 */
package com.ixmevel.callevel.challenges.groupChallenges

enum class GroupChallengeStage(val value: Int) {
    START(0),
    TYPE_SELECTION(1),
    TARGET_SELECTION(2),
    DURATION_SELECTION(3),
    NAME_SELECTION(4),
    INVITE(5);

    companion object {
        /**
         * Values outside 0 to 5 throw RuntimeException instead of returning null.
         */
        fun groupChallengeStageFromValue(value: Int): GroupChallengeStage =
            values().find { it.value == value } ?: throw RuntimeException("No GroupChallengeStage associated with value: $value")
    }
}
