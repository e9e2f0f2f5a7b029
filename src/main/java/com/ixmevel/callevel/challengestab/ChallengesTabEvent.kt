/*
 * Events for the challenges tab: the view reports sub-tab presses, and the view model issues
 * commands to move to one sub-tab.
 */
package com.ixmevel.callevel.challengestab

sealed class ChallengesTabEvent {

    sealed class View : ChallengesTabEvent() {
        data class SubTabPressed(val subTabType: ChallengesSubTabType) : View()
    }

    sealed class ViewModel : ChallengesTabEvent() {
        object GoToChallengesSubTab : ViewModel()
        object GoToRacesSubTab : ViewModel()
    }
}
