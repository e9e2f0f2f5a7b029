/*
 * Defines a closed set of event values, where each case is either a singleton object for a signal
 * that carries no data or a data class holding the values that signal needs. Because the class is
 * sealed, every exhaustive when over these events must be updated whenever a case is added or
 * removed.
 */
package com.ixmevel.callevel.friends.ui.users

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.profile.followlist.viewmodel.UserInformation
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto
import com.ixmevel.callevel.friends.data.model.Friend

sealed class FindUsersViewModelEvent {
    /**
     * Pairs the found users with the section, item id and tab position they belong to, plus the
     * distance units they are shown in.
     */
    data class UsersFound(val users: List<UserInformation>, val section: AdapterSectionType, val itemId: Long, val tabPosition: Int, val distanceUnits: Distance.DistanceUnits): FindUsersViewModelEvent()
    /**
     * Object cases are single shared instances, so they compare equal by identity and carry no
     * state.
     */
    object LoadingUsers: FindUsersViewModelEvent()
    object RepopulateUsers: FindUsersViewModelEvent()
    data class ShowRecyclerView(val inSearchMode: Boolean): FindUsersViewModelEvent()
    object ShowBlankSlate: FindUsersViewModelEvent()
    data class RequestUserSuggestions(val hasContactsPermission: Boolean): FindUsersViewModelEvent()
    data class SearchQueryError(val searchQuery: String): FindUsersViewModelEvent()
    object SearchEmpty: FindUsersViewModelEvent()
    data class Error(val errorType: ErrorType): FindUsersViewModelEvent()
    data class ShowConnectView(val tabPosition: Int): FindUsersViewModelEvent()
    data class UserInfoInitialized(val name: String, val email: String): FindUsersViewModelEvent()
    data class UserInfoUpdated(val userInformation: UserInformation, val distanceUnits: Distance.DistanceUnits): FindUsersViewModelEvent()
    object SearchCancelled: FindUsersViewModelEvent()
    data class RemoveUserRequested(val userInformation: UserInformation): FindUsersViewModelEvent()
    /**
     * Groups the friend with its request flags and remaining invite count so that one value
     * carries all of them.
     */
    data class UserProfileRequested(
        val requestCode: Int,
        val friend: Friend,
        val requestAccepted: Boolean,
        val requestPending: Boolean,
        val remainingInvites: Int,
        val isQueuedForInvite: Boolean
    ): FindUsersViewModelEvent()
    data class InviteRequested(val requestCode: Int, val inviteLink: String): FindUsersViewModelEvent()
    object ContactsPermissionPreviouslyDenied: FindUsersViewModelEvent()
    object ContactsPermissionRequested: FindUsersViewModelEvent()
    data class ConfirmUnfollow(val unfollowDialog: UnfollowConfirmationDto): FindUsersViewModelEvent()
    object TabResultsUpdated: FindUsersViewModelEvent()
    object SearchResultsUpdated: FindUsersViewModelEvent()
    object SearchStarted: FindUsersViewModelEvent()
    /**
     * Being a data class, two updates with the same flag, count and remaining invites are equal.
     */
    data class GroupChallengeButtonUpdated(
        val showButton: Boolean,
        val count: Int,
        val remainingInvites: Int
    ): FindUsersViewModelEvent()

    /**
     * Users are given as Long ids and as email strings in two separate lists.
     */
    data class InviteToGroupChallenge(val users: List<Long>, val emails: List<String>): FindUsersViewModelEvent()
}
