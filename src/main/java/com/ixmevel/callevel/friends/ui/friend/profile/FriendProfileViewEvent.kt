/*
 * Models the friend profile view's events as a sealed hierarchy, so a when over them can cover
 * every case.
 */
package com.ixmevel.callevel.friends.ui.friend.profile

import com.ixmevel.callevel.profile.data.UserRelationshipRequest

/**
 * A sealed class of possible view events.
 */
internal sealed class FriendProfileViewEvent {

    /**
     * Its data-class equality compares all five fields, so two creations with identical values are
     * equal.
     */
    data class ViewCreated(
        val userId: Long,
        val requestSuggested: Boolean,
        val inGroupChallengeFlow: Boolean,
        val remainingInvites: Int,
        val isInvited: Boolean
    ) : FriendProfileViewEvent()

    /**
     * It has the same fields as ViewCreated but is a distinct type, so handlers can tell a first
     * load from a later status change.
     */
    data class OnSocialNetworkStatusChange(
        val userId: Long,
        val requestSuggested: Boolean,
        val inGroupChallengeFlow: Boolean,
        val remainingInvites: Int,
        val isInvited: Boolean
    ) : FriendProfileViewEvent()

    /**
     * It carries only the amplitudeEvent string, with no user or profile data.
     */
    data class OnProfileActionMenuOptionPressed(
        val amplitudeEvent: String
    ) : FriendProfileViewEvent()

    /**
     * It bundles the chosen menuOption with the profile and relationship request it acts on.
     */
    data class OnProfileActionMenuDialogButtonPressed(
        val menuOption: String,
        val profileInfo: FriendProfileInformation,
        val request: UserRelationshipRequest,
        val amplitudeEvent: String
    ) : FriendProfileViewEvent()

    /**
     * Indicates that the view has been destroyed.
     */
    object ViewDestroyed : FriendProfileViewEvent()
}
