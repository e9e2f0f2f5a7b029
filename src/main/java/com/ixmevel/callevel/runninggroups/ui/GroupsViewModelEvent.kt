/*
 * Sealed event type for the groups screen: FetchedViewState carries the location permission and
 * consent flags, and GroupsAndChallengeResult carries four lists that match the four lists
 * RunningGroupsAdapter's constructor takes.
 */
package com.ixmevel.callevel.runningGroups.ui

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.runningGroups.domain.RunningGroup

sealed class GroupsViewModelEvent {
    data class FetchedViewState(val state: GroupTabViewState) : GroupsViewModelEvent()
    /**
     * Objects carry no data, so each is a single shared instance.
     */
    object LaunchChallengeWizard : GroupsViewModelEvent()
    data class LaunchGroupsHistory(val challengeIds: List<String>): GroupsViewModelEvent()
    object LaunchFirstTimeChallengeActivity: GroupsViewModelEvent()
    data class GroupsAndChallengeResult(val challengesList: List<Challenge>, val groupChallengeInvitations:List<Challenge>, val groupsNearby: List<RunningGroup>, val activeGroups: List<RunningGroup>) : GroupsViewModelEvent()

    data class GroupTabViewState(val hasLocationPermissionGranted: Boolean, val hasAcceptedLocationConsent: Boolean)
}
