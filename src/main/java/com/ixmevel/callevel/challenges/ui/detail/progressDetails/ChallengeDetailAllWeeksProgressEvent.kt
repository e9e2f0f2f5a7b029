package com.ixmevel.callevel.challenges.ui.detail.progressDetails

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.ui.detail.progressDetails.viewholder.ChallengeDetailAllWeeksListComponents

/**
 * Events between the all-weeks progress screen of a weekly challenge and its view model.
 */
sealed class ChallengeDetailAllWeeksProgressEvent {
    sealed class View : ChallengeDetailAllWeeksProgressEvent() {
        data class Created(val challengeId: String) : View()
        object Back : View()
    }

    sealed class ViewModel : ChallengeDetailAllWeeksProgressEvent() {
        /** The challenge's started weeks, newest first. */
        data class DataLoaded(
            val challenge: Challenge,
            val weeks: List<ChallengeDetailAllWeeksListComponents>
        ) : ViewModel()
    }
}
