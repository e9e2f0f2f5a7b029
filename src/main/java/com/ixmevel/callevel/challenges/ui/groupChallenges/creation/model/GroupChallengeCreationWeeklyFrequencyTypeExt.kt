package com.ixmevel.callevel.challenges.ui.groupChallenges.creation.model

/**
 * Zero-based index of the weekly frequency button, one less than the frequency it stands for
 * (as in the wizard's GroupChallengeCreationWeeklyFrequency).
 */
val GroupChallengeCreationWeeklyFrequencyType.buttonIndex: Int
    get() = ordinal

/**
 * The label sent as the button property in external events: the frequency itself, "1" to "7".
 */
fun GroupChallengeCreationWeeklyFrequencyType.getButtonType(): String = (ordinal + 1).toString()
