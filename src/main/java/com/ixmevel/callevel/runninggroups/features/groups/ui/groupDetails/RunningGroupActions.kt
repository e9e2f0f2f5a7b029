/*
 * Defines a closed set of actions for the running group details screen, split into two sealed
 * branches, View and ViewModel. Every concrete action is either a data class carrying ids, names
 * or domain objects, or an object with no payload. Because both branches are sealed, a `when` over
 * RunningGroupActions, View or ViewModel can cover every case without an else branch. Adding a
 * subclass makes any such exhaustive `when` stop compiling until the new case is handled.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.groupDetails

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.runninggroups.features.associations.domain.LeaderboardInfo
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAboutInfo
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGJoinStatus
import com.ixmevel.callevel.runninggroups.features.groups.domain.RunningGroupInfo
import com.ixmevel.callevel.runninggroups.features.groups.ui.components.RGComponent
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkout

sealed class RunningGroupActions {

    /**
     * Most actions in this branch carry only string ids such as group, event, challenge or workout
     * uuids, plus a few flags, rather than loaded domain objects.
     */
    sealed class View: RunningGroupActions() {
        /**
         * deeplinkType defaults to null, so callers without a deeplink can build OnResume from the
         * group uuid alone. Two OnResume values with the same uuid and deeplink compare equal
         * under data class equality.
         */
        data class OnResume(val groupUuid: String, val deeplinkType: RunningGroupActivity.DeeplinkNavigation? = null): View()
        data class OnCreateWorkout(val groupUuid: String): View()
        data class OnCreatePost(val groupUuid: String): View()
        data class OnCreateEvent(val groupUuid: String): View()
        data class AnnouncementsClicked(val groupUuid: String): View()
        /**
         * The access level travels with the event uuid, so whoever handles the click gets both
         * values from the action itself.
         */
        data class EventCardClicked(val eventUuid: String, val groupsAccessLevel: RGAccessLevel): View()
        data class EventStatusUpdated(val eventUuid: String, val attending: Boolean): View()
        data class InfoCardClicked(val id: String): View()
        data class JoinButtonClicked(val groupUuid: String): View()
        /**
         * Unlike JoinButtonClicked, this object carries no group uuid, so any handler must get the
         * group from somewhere other than the action.
         */
        object JoinButtonClickedFromModal: View()
        data class LeaveGroupClicked(val groupUuid: String): View()
        data class ChallengeJoinedByDetailsScreen(val challengeId: String) : View()
        object JoinStatusUpdated: View()
        object CheckUnviewedAnnouncement: View()
        data class SectionButtonClicked(val button: RunningGroupViewModel.RGSectionButtonTypes): View()
        data class OnCustomWorkoutCreated(val workoutUuid: String) : View()
        data class OnCustomWorkoutDeleted(val workoutUuid: String) : View()
        object ShareGroupClicked: View()
        object MembersCellClicked: View()
        object AboutCellClicked: View()
    }

    /**
     * Many actions in this branch carry display data such as group name and nullable logo, or
     * whole domain objects like RunningGroupInfo, Challenge and RGAboutInfo.
     */
    sealed class ViewModel: RunningGroupActions() {
        data class FetchedGroup(val groupName: String): ViewModel()
        data class UpdateUserView(val joinStatus: RGJoinStatus, val uuid: String): ViewModel()
        object UpdateAdminView: ViewModel()
        data class StartCreateEventFlow(val groupUuid: String, val groupName: String, val groupLogo: String?): ViewModel()
        data class UpdateMembers(val info: RunningGroupInfo): ViewModel()
        data class AnnouncementsCountRetrieved(val unviewed: Int): ViewModel()
        /**
         * Pairs the component list with a DeeplinkHandler, so both arrive in a single action.
         */
        data class GroupDetailsLoaded(val components: List<RGComponent>, val deeplinkHandler: RunningGroupViewModel.DeeplinkHandler): ViewModel()
        object FetchedGroupViewStateError : ViewModel()
        /**
         * Both fields are nullable, so a handler must cover a missing challenge, a missing
         * leaderboard, or both.
         */
        data class ChallengeCardSelected(val challenge: Challenge?, val leaderboard: LeaderboardInfo?): ViewModel()
        data class LeaderboardCardSelected(val leaderboard: LeaderboardInfo): ViewModel()
        data class GuidedWorkoutCardSelected(val internalName : String) : ViewModel()
        /**
         * canDeleteWorkout is sent together with the workout, so the delete option is settled by
         * whoever builds this action.
         */
        data class CustomWorkoutCardSelected(val workout: IntervalWorkout, val workoutUuid: String, val canDeleteWorkout: Boolean) : ViewModel()
        data class InfoPageSelected(val infoId: String): ViewModel()
        object LeaveGroupSuccess : ViewModel()
        object LeaveGroupFailure : ViewModel()
        data class JoinGroupSuccess(val groupLogo: String?, val userFirstName: String?): ViewModel()
        object JoinGroupFailure : ViewModel()
        object ShowJoinGroupDialog: ViewModel()
        /**
         * Groups five fields about the group and what the user may do with announcements into one
         * action.
         */
        data class AnnouncementsInfoRetrieved(val groupUuid: String,
                                              val groupName: String,
                                              val groupLogo: String?,
                                              val accessLevel: RGAccessLevel,
                                              val canMembersPost: Boolean): ViewModel()
        data class ShareGroup(val groupUuid: String, val groupName: String): ViewModel()
        data class OpenMembersList(val groupName: String): ViewModel()
        data class NonCreatorInfoScreenOpened(val runningGroupAboutInfo: RGAboutInfo): ViewModel()
        data class OpenCreateAnnouncementPage(val groupUuid: String, val groupName: String): ViewModel()
        data class OpenEventsListScreen(
            val accessLevel: RGAccessLevel,
            val groupName: String,
            val groupLogo: String?
        ): ViewModel()

        object OpenCreateWorkoutPage: ViewModel()
        data class OpenEventDetailsScreen(
            val groupUuid: String,
            val eventUuid: String,
            val accessLevel: RGAccessLevel,
            val groupName: String,
            val groupLogo: String?
        ): ViewModel()
        /**
         * Like the other failure objects, this carries no error detail, so a handler only learns
         * that creating the event failed.
         */
        object CreateEventFailure: ViewModel()
    }
}
