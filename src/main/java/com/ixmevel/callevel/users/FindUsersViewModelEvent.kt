/*
 * Defines the closed set of events a find-users view model can emit, so a consumer can handle them
 * with an exhaustive when. Objects signal plain state changes such as loading, search start,
 * cancel or empty, and data classes carry payloads like found users with their tab and distance
 * units, profile or invite requests, and group-challenge button state. RemoveUserRequested is the
 * only hand-written class; it keeps value equality through its own equals and hashCode.
 */
package com.ixmevel.callevel.users

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto
import com.ixmevel.callevel.profile.followlist.viewmodel.UserInformation

/**
 * The base class for user events
 */
sealed class FindUsersViewModelEvent {

    /**
     * Objects carry no data, so every emission of one is the same instance and equality is
     * identity.
     */
    object LoadingUsers : FindUsersViewModelEvent()

    /**
     * As a data class, two emissions are equal only when users, section, itemId, tabPosition and
     * distanceUnits all match.
     */
    data class UsersFound(
            val users: List<UserInformation>,
            val section: AdapterSectionType,
            val itemId: Long,
            val tabPosition: Int,
            val distanceUnits: Distance.DistanceUnits
    ) : FindUsersViewModelEvent()

    object SearchStarted : FindUsersViewModelEvent()

    data class Error(val errorType: ErrorType) : FindUsersViewModelEvent()

    object ShowBlankSlate : FindUsersViewModelEvent()

    data class UserProfileRequested(
            val requestCode: Int,
            val friend: Friend,
            val requestAccepted: Boolean,
            val requestPending: Boolean,
            val remainingInvites: Int,
            val isQueuedForInvite: Boolean
    ) : FindUsersViewModelEvent()

    data class UserInfoUpdated(
            val userInformation: UserInformation,
            val distanceUnits: Distance.DistanceUnits
    ) : FindUsersViewModelEvent()

    data class UserInfoInitialized(
            val name: String,
            val email: String
    ) : FindUsersViewModelEvent()

    object SearchResultsUpdated : FindUsersViewModelEvent()

    object SearchEmpty : FindUsersViewModelEvent()

    /**
     * Keeps the query text so the receiver can tie the error to what was searched.
     */
    data class SearchQueryError(val searchQuery: String) : FindUsersViewModelEvent()

    object SearchCancelled : FindUsersViewModelEvent()

    object TabResultsUpdated : FindUsersViewModelEvent()

    data class ConfirmUnfollow(
        val unfollowDialog: UnfollowConfirmationDto
    ) : FindUsersViewModelEvent()

    data class ShowConnectView(val tabPosition: Int) : FindUsersViewModelEvent()

    data class InviteRequested(
            val requestCode: Int,
            val inviteLink: String
    ) : FindUsersViewModelEvent()

    data class ShowRecyclerView(val inSearchMode: Boolean) : FindUsersViewModelEvent()

    data class RequestUserSuggestions(val hasContactsPermission: Boolean) :
            FindUsersViewModelEvent()

    object ContactsPermissionRequested : FindUsersViewModelEvent()

    data class GroupChallengeButtonUpdated(
            val showButton: Boolean,
            val count: Int,
            val remainingInvites: Int
    ) : FindUsersViewModelEvent()

    /**
     * The id and email lists are separate fields, and nothing here ties their lengths or order
     * together.
     */
    data class InviteToGroupChallenge(
        val users: List<Long>,
        val emails: List<String>
    ) : FindUsersViewModelEvent()

    /**
     * Not a data class. The primary constructor is protected and the class is final, so callers
     * create an instance through the constructor that takes the user, and only this class can
     * assign userInformation.
     */
    class RemoveUserRequested protected constructor() : FindUsersViewModelEvent() {
        // Nullable only because the no-argument constructor exists; the public constructor always
        // assigns it.
        var userInformation: UserInformation? = null
            private set

        constructor(userInformation: UserInformation) : this() {
            this.userInformation = userInformation
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is RemoveUserRequested) {
                return false
            }
            // Compares the wrapped users with ==, so two events for equal users are equal, as with
            // a data class.
            return userInformation == other.userInformation
        }

        // Needs userInformation to be non-null, which holds for instances built through the public
        // constructor; an instance left null would throw here.
        override fun hashCode(): Int = userInformation!!.hashCode()

        // Uses the same text format a data class would produce.
        override fun toString(): String = "RemoveUserRequested(userInformation=$userInformation)"
    }

    object ContactsPermissionPreviouslyDenied : FindUsersViewModelEvent()

}
