/*
 * Tap events from the groups list: the adapter emits ChallengeSelected for challenge rows, and
 * RunningGroupSelected, tagged with its section label, for group rows.
 */
package com.ixmevel.callevel.runningGroups.ui

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.runningGroups.domain.RunningGroup

sealed class ItemPressedEventSubject {
    data class ChallengeSelected(val challenge: Challenge) : ItemPressedEventSubject()
    data class RunningGroupSelected(val buttonType: String, val runningGroup: RunningGroup): ItemPressedEventSubject()
}
