/*
 * Events for a group challenge screen: the view requests a challenge by id, and the view model
 * replies with the fetched challenge.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges

import com.ixmevel.callevel.challenges.data.model.Challenge

sealed class GroupChallengeActivityEvent {
    sealed class View : GroupChallengeActivityEvent() {
        data class FetchChallenge(val challengeId: String) : View()
    }

    sealed class ViewModel : GroupChallengeActivityEvent() {
        data class ChallengeFetched(val challenge: Challenge) : ViewModel()
    }
}
