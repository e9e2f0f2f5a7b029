/*
 * Closed set of events a friend profile screen can send: its creation and teardown, action menu
 * presses and social network status changes. Because the class is sealed, a when over it can be
 * exhaustive without an else.
 */
package com.ixmevel.callevel.profile.friend

import com.ixmevel.callevel.profile.data.UserRelationshipRequest

sealed class FriendProfileViewEvent {
    data class ViewCreated(
        val userId: Long,
        val requestSuggested: Boolean,
        val inGroupChallengeFlow: Boolean,
        val remainingInvites: Int,
        val isInvited: Boolean
    ) : FriendProfileViewEvent()

    /**
     * A singleton object, since the teardown event carries no data.
     */
    object ViewDestroyed : FriendProfileViewEvent()

    data class OnProfileActionMenuOptionPressed(
        val amplitudeEvent: String
    ) : FriendProfileViewEvent()

    data class OnProfileActionMenuDialogButtonPressed(
        val menuOption: String,
        val profileInfo: FriendProfileInformation,
        val request: UserRelationshipRequest,
        val amplitudeEvent: String,
    ) : FriendProfileViewEvent()

    /**
     * Carries the same five fields as ViewCreated, in the same order.
     */
    data class OnSocialNetworkStatusChange(
        val userId: Long,
        val requestSuggested: Boolean,
        val inGroupChallengeFlow: Boolean,
        val remainingInvites: Int,
        val isInvited: Boolean
    ) : FriendProfileViewEvent()
}
