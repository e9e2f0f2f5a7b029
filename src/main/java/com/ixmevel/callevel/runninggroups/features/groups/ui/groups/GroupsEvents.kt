/*
 * Defines the closed set of events exchanged between the groups screen and its view model. View
 * subtypes travel from the UI, and ViewModel subtypes travel back to it. Because every level is
 * sealed, a when over these types can be exhaustive, so adding a subtype makes each such when
 * handle it.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.groups

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.runninggroups.features.groups.domain.RunningGroup

sealed class GroupsEvents {
    //Events sent by UI
    sealed class View: GroupsEvents() {
        data object ViewCreated: View()
        data object OnResume: View()
        data object GroupsSubTabInForeground: View()
        sealed class CTA: View() {
            data object LocationModalPressed: CTA()
            /**
             * buttonType is a plain String, so its allowed values are not checked by the type.
             */
            data class RunningGroupsItemPressed(val buttonType: String, val runningGroup: RunningGroup): CTA()
            data object PullToRefresh: CTA()
            data object CreateGroupChallenge: CTA()
            data object History: CTA()
        }
    }
    //Used to bubble up events/ information from ViewModel to the UI layer
    sealed class ViewModel: GroupsEvents() {
        /**
         * The two flags are independent, so granted permission alone does not imply accepted
         * consent.
         */
        data class LocationPermissionsState(
            val hasLocationPermissionGranted: Boolean,
            val hasAcceptedLocationConsent: Boolean
        ): ViewModel()
        /**
         * All four lists arrive together in one event.
         */
        data class GroupsAndChallengeResult(
            val activeEnrolledGroupChallenges: List<Challenge>,
            val activeInvitedGroupChallenges: List<Challenge>,
            val groupsNearby: List<RunningGroup>,
            val activeGroups: List<RunningGroup>
        ): ViewModel()
        sealed class Navigation: ViewModel() {
            data object LaunchFirstTimeChallengeActivity: Navigation()
            data object LaunchChallengeWizard: Navigation()
            data object LaunchGroupChallengesHistory: Navigation()
        }
        data object HistoricDataExists: ViewModel()
    }
}
