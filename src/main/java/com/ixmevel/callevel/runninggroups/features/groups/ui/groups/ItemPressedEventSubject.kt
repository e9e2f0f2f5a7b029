/*
 * Describes what a pressed item refers to: a running group with its button type, or a challenge,
 * as an exhaustively matchable pair.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.groups

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.runninggroups.features.groups.domain.RunningGroup

sealed class ItemPressedEventSubject {
    data class RunningGroupSelected(
        val buttonType: String,
        val runningGroup: RunningGroup
    ): ItemPressedEventSubject()
    data class ChallengeSelected(
        val challenge: Challenge
    ): ItemPressedEventSubject()
}
