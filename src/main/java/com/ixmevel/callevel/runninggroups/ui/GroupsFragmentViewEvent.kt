/*
 * Defines the closed set of events that the groups fragment's view sends for handling. Most events
 * are stateless objects, while menu creation, group item presses and challenge-button logging
 * carry their data. An exhaustive when over this class must cover each subtype, so adding an event
 * means updating every such handler.
 */
package com.ixmevel.callevel.runningGroups.ui

import android.view.Menu

import com.ixmevel.callevel.runningGroups.domain.RunningGroup

/**
 * View events for the groups fragment
 */
sealed class GroupsFragmentViewEvent {
    object GroupsSubTabInForeground : GroupsFragmentViewEvent()
    object OnResume : GroupsFragmentViewEvent()
    object ViewCreated : GroupsFragmentViewEvent()
    data class OnMenuCreated(val menu: Menu) : GroupsFragmentViewEvent()
    object LocationModalPressed : GroupsFragmentViewEvent()
    object CreateChallenge : GroupsFragmentViewEvent()
    object ChallengeHistoryButtonPressed : GroupsFragmentViewEvent()
    data class RunningGroupsItemPressed(val buttonType: String, val runningGroup: RunningGroup) : GroupsFragmentViewEvent()
    data class LogCreateChallengeButtonEvent(val buttonType: String) : GroupsFragmentViewEvent()
}
