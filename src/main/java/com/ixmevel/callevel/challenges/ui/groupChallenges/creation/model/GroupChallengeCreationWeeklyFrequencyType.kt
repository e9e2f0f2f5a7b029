/*
 * Lists weekly frequencies from one to seven; from returns the entry whose buttonIndex equals the
 * argument, or null if none does.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.creation.model

enum class GroupChallengeCreationWeeklyFrequencyType {
    ONE,
    TWO,
    THREE,
    FOUR,
    FIVE,
    SIX,
    SEVEN;

    companion object {
        @JvmStatic
        fun from(buttonIndex: Int): GroupChallengeCreationWeeklyFrequencyType? {
            return entries.find { it.buttonIndex == buttonIndex }
        }
    }
}
