/*
 * Holds a profile header's invite flags and its remaining challenge invite count.
 */
package com.ixmevel.callevel.friends.ui.friend.profile.header

data class FriendProfileHeaderInviteData(
        val suggested: Boolean,
        val inGroupChallengeFlow: Boolean,
        val remainingChallengeInvites: Int,
        val isAlreadyInvited: Boolean
)
