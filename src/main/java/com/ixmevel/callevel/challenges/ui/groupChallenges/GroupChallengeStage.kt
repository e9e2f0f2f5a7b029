/*
 * Numbers the steps of group challenge creation from 0 to 5, so a stored int can be mapped back to
 * its stage.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges

enum class GroupChallengeStage(val value: Int) {
    START(0),
    TYPE_SELECTION(1),
    TARGET_SELECTION(2),
    DURATION_SELECTION(3),
    NAME_SELECTION(4),
    INVITE(5);

    companion object {
        /**
         * Any value outside 0 to 5, such as 6, throws.
         */
        fun groupChallengeStageFromValue(value: Int): GroupChallengeStage {
            return values().firstOrNull { it.value == value }
                    ?: throw RuntimeException("No GroupChallengeStage associated with value: $value")
        }
    }
}
