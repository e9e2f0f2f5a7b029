/*
 * Gives each group challenge stage a fixed integer and maps an integer back to its stage by
 * scanning every constant in declaration order.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.wizard

enum class GroupChallengeStage(val value: Int) {
    START(0),
    TYPE_SELECTION(1),
    TARGET_SELECTION(2),
    ACTIVITY_TYPE_SELECTION(3),
    DURATION_SELECTION(4),
    NAME_SELECTION(5),
    INVITE(6);

    companion object {
        fun groupChallengeStageFromValue(value: Int): GroupChallengeStage {
            GroupChallengeStage.values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            // Any value outside 0 to 6, such as 7 or -1, throws here instead of returning null.
            throw RuntimeException("No GroupChallengeStage associated with value: $value")
        }
    }
}
