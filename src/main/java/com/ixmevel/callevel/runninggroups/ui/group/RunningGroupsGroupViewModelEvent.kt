/*
 * Describes each outcome a running-group screen's view model can report, as one sealed hierarchy:
 * join and leave results, requests to open other screens along with the identifiers, names and
 * access level they need, and data that has been fetched or loaded. Cases with no payload are
 * objects, and the rest are data classes. Because the class is sealed, a when expression over it
 * can be exhaustive, so adding a case makes every such when handle it.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.runningGroups.domain.RunningGroupAboutInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupJoinStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupComponent
import com.ixmevel.callevel.runningGroups.ui.group.leaderboard.LeaderboardInfo
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkout

sealed class RunningGroupsGroupViewModelEvent {
    /**
     * Both fields may be null, so a receiver must show success without a logo or a first name.
     */
    data class JoinGroupSuccess(val groupLogo: String?, val userFirstName: String?) : RunningGroupsGroupViewModelEvent()
    /**
     * Objects are single instances, so two failures in a row are the same value and compare equal.
     * A receiver that drops equal consecutive values would see only the first.
     */
    object JoinGroupFailure : RunningGroupsGroupViewModelEvent()
    object LeaveGroupFailure : RunningGroupsGroupViewModelEvent()
    object LeaveGroupSuccess : RunningGroupsGroupViewModelEvent()
    object ShowJoinGroupDialog : RunningGroupsGroupViewModelEvent()
    data class OpenMembersList(val groupName:String) : RunningGroupsGroupViewModelEvent()
    data class ShareGroup(val groupUuid: String, val groupName: String) : RunningGroupsGroupViewModelEvent()
    /**
     * Nothing here bounds unviewed, so zero, or any other Int, can arrive.
     */
    data class AnnouncementsCountRetrieved(val unviewed: Int) : RunningGroupsGroupViewModelEvent()
    /**
     * Puts the group's identity, its optional logo, the access level and the canMembersPost flag
     * into one event, so the receiver needs no second lookup.
     */
    data class AnnouncementsInfoRetrieved(val groupUuid: String, val groupName: String, val groupLogo: String?, val accessLevel: RunningGroupsAccessLevel, val canMembersPost: Boolean) : RunningGroupsGroupViewModelEvent()
    object OpenCreateWorkoutPage : RunningGroupsGroupViewModelEvent()
    data class OpenCreateAnnouncementPage(val groupUuid: String, val groupName: String) : RunningGroupsGroupViewModelEvent()
    data class OpenEventsListScreen(
        val accessLevel: RunningGroupsAccessLevel,
        val groupName: String,
        val groupLogo: String?
    ) : RunningGroupsGroupViewModelEvent()
    data class StartCreateEventFlow(val groupUuid: String, val groupName: String, val groupLogo: String?) : RunningGroupsGroupViewModelEvent()
    /**
     * Carries the workout object and its UUID as a separate string, together with the
     * canDeleteWorkout flag.
     */
    data class CustomWorkoutCardSelected(val workout: IntervalWorkout, val workoutUuid: String, val canDeleteWorkout: Boolean) : RunningGroupsGroupViewModelEvent()
    data class GuidedWorkoutCardSelected(val internalName: String): RunningGroupsGroupViewModelEvent()
    data class OpenEventDetailsScreen(val groupUuid: String, val eventUuid: String, val accessLevel: RunningGroupsAccessLevel, val groupName: String, val groupLogo: String?) : RunningGroupsGroupViewModelEvent()
    data class InfoPageSelected(val infoId: String) : RunningGroupsGroupViewModelEvent()
    data class FetchedGroup(val groupName: String, val isCreatorBased: Boolean) : RunningGroupsGroupViewModelEvent()
    /**
     * Unlike FetchedGroup, the failure case carries no payload.
     */
    object FetchedGroupViewStateError : RunningGroupsGroupViewModelEvent()
    data class UpdateMembers(val info: RunningGroupInfo) : RunningGroupsGroupViewModelEvent()
    data class TrainingCardSelected(val creatorUuid: String) : RunningGroupsGroupViewModelEvent()
    object UpdateAdminView : RunningGroupsGroupViewModelEvent()
    data class UpdateUserView(val joinStatus: RunningGroupJoinStatus, val uuid: String) : RunningGroupsGroupViewModelEvent()
    /**
     * Pairs the loaded component list, which may be empty, with a
     * RunningGroupsGroupViewModel.DeeplinkHandler so that both arrive in one event.
     */
    data class GroupDetailsLoaded(val components: List<RunningGroupComponent>, val deeplinkHandler: RunningGroupsGroupViewModel.DeeplinkHandler) : RunningGroupsGroupViewModelEvent()
    data class NonCreatorInfoScreenOpened(val runningGroupAboutInfo: RunningGroupAboutInfo) : RunningGroupsGroupViewModelEvent()
    /**
     * challenge is nullable, so a card selection can arrive without a Challenge, and the receiver
     * must handle null.
     */
    data class ChallengeCardSelected(val challenge: Challenge?) : RunningGroupsGroupViewModelEvent()
    data class LeaderboardCardSelected(val leaderboard: LeaderboardInfo) : RunningGroupsGroupViewModelEvent()
}
