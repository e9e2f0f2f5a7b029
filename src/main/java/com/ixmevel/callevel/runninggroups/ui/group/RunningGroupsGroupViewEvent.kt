/*
 * Defines the closed set of user and lifecycle events for the running-group screen as a sealed
 * class, so a `when` over it can be checked for exhaustiveness. Data classes carry the identifiers
 * an event needs, such as group, workout, event or challenge UUIDs. Objects stand for events with
 * no payload and are single shared instances.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel

sealed class RunningGroupsGroupViewEvent {
    /**
     * deeplinkType may be null, while the group UUID is always required.
     */
    data class OnResume(
        val groupUuid: String,
        val deeplinkType: RunningGroupsGroupActivity.DeeplinkNavigation?
    ) : RunningGroupsGroupViewEvent()
    /**
     * Data class equality is by value, so two JoinButtonClicked("a") events compare equal.
     */
    data class JoinButtonClicked(val groupUuid: String) : RunningGroupsGroupViewEvent()

    /**
     * Unlike JoinButtonClicked, this carries no group UUID.
     */
    object JoinButtonClickedFromModal : RunningGroupsGroupViewEvent()
    object JoinStatusUpdated : RunningGroupsGroupViewEvent()
    data class AnnouncementsClicked(val groupUuid: String) : RunningGroupsGroupViewEvent()

    data class LeaveGroupClicked(val groupUuid: String) : RunningGroupsGroupViewEvent()

    object CheckUnviewedAnnouncement : RunningGroupsGroupViewEvent()

    data class OnCreatePost(val groupUuid: String) : RunningGroupsGroupViewEvent()

    data class OnCreateEvent(val groupUuid: String) : RunningGroupsGroupViewEvent()

    data class OnCreateWorkout(val groupUuid: String) : RunningGroupsGroupViewEvent()
    data class OnCustomWorkoutDeleted(val workoutUuid: String) : RunningGroupsGroupViewEvent()
    data class OnCustomWorkoutCreated(val workoutUuid:String) : RunningGroupsGroupViewEvent()
    /**
     * button takes one of the RGSectionButtonTypes nested in RunningGroupsGroupViewModel.
     */
    data class SectionButtonClicked(val button: RunningGroupsGroupViewModel.RGSectionButtonTypes) : RunningGroupsGroupViewEvent()

    /**
     * attending gives the attendance state reported for eventUuid.
     */
    data class EventStatusUpdated(
        val eventUuid: String,
        val attending: Boolean
    ) : RunningGroupsGroupViewEvent()

    data class EventCardClicked(
        val eventUuid: String,
        val groupsAccessLevel: RunningGroupsAccessLevel
    ) : RunningGroupsGroupViewEvent()

    data class ChallengeJoinedByDetailsScreen(val challengeId: String) : RunningGroupsGroupViewEvent()

    data class InfoCardClicked(val id: String) : RunningGroupsGroupViewEvent()

    object AboutCellClicked : RunningGroupsGroupViewEvent()
    object MembersCellClicked : RunningGroupsGroupViewEvent()

}
