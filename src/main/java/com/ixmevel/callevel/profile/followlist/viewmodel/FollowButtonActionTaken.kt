/*
 * Models the outcomes of a follow-button tap: a request Maybe to subscribe to, an unfollow that
 * needs confirmation, or a queued group challenge invite.
 */
package com.ixmevel.callevel.profile.followlist.viewmodel

import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto

import io.reactivex.Maybe

sealed class FollowButtonActionTaken {
    data class RequestMade(val requestMaybe: Maybe<CalleVelFriend>) : FollowButtonActionTaken()
    data class UnfollowConfirmationNeeded(val dialogInfo: UnfollowConfirmationDto) : FollowButtonActionTaken()
    /**
     * The base view model's handleButtonClicked never produces this case.
     */
    data class GroupChallengeInviteQueued(val user: Friend) : FollowButtonActionTaken()
}
