/*
 * Turns a Friend into UserInformation for a follow list row and turns follow-button taps into
 * follow-state requests. getUserInformation works out the follow status first, because the
 * subtitle type depends on it. It then looks up mutual follower names only when the subtitle calls
 * for them. handleButtonClicked chooses between repository requests, an invite, and a confirmation
 * step based on the user's current social network status. getInviteLink uses the shared
 * isCreatingInvitationLink flag so that only one invite-link request is in flight.
 */
package com.ixmevel.callevel.profile.followlist.viewmodel

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.profile.data.FollowStatus
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto
import com.ixmevel.callevel.users.repository.FollowsRepository

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class BaseFollowListViewModel(
    private val followsRepository: FollowsRepository,
    private val webService: RKWebService
) : ViewModel() {

    companion object {}

    /**
     * getInviteLink reads and writes this flag; it stays true from when the link Maybe is built
     * until that Maybe terminates or is disposed.
     */
    protected var isCreatingInvitationLink = false
    /**
     * Created empty on first access.
     */
    val groupChallengeInvites: MutableSet<Friend> by lazy { mutableSetOf<Friend>() }

    // UserInformation class data
    protected open fun getUserInformation(user: Friend, currentFollowers: Map<Long, String>): UserInformation {
        val followStatus = followStatusForUser(user)
        var subtitleType = getSubTitleString(user, followStatus)

        var mutualFriends: List<String> = emptyList()
        var randomMutualFriend: String? = null

        // Example: a CalleVelFriend with status FOLLOW gets MUTUAL_FOLLOWERS. If none of its
        // mutualFollowersIds are keys in currentFollowers, the name list is empty, the random pick
        // is null, and the subtitle falls back to DISTANCE.
        if (subtitleType == UserSubtitleType.MUTUAL_FOLLOWERS) {
            mutualFriends = getMutualFollowers(user, currentFollowers)
            randomMutualFriend = getRandomMutualFriend(mutualFriends)

            if (randomMutualFriend == null) {
                subtitleType = UserSubtitleType.DISTANCE
            }
        }

        // The count covers every matched mutual follower, including the one picked for display.
        return UserInformation(
            user,
            followStatus,
            subtitleType,
            randomMutualFriend,
            mutualFriends.size
        )
    }

    // Status data
    protected fun followStatusForUser(user: Friend) : FollowStatus {
        // Any user that is not a CalleVelFriend can only be invited, never followed.
        return when (user) {
            is CalleVelFriend -> {
                // A null status, or any status not listed here, maps to FOLLOW.
                when (user.socialNetworkStatusTypeFollow) {
                    SocialNetworkStatus.REQUEST_PENDING -> FollowStatus.REQUESTED
                    SocialNetworkStatus.COMPLETE, SocialNetworkStatus.FRIENDS -> FollowStatus.FOLLOWING
                    else -> FollowStatus.FOLLOW
                }
            }
            else -> FollowStatus.INVITE
        }


    }

    /**
     * Followed users show distance. Other CalleVel users show mutual followers, and non-CalleVel
     * users get no subtitle.
     */
    protected fun getSubTitleString(user: Friend, followStatus: FollowStatus): UserSubtitleType {
        return when (user) {
            is CalleVelFriend -> when (followStatus) {
                FollowStatus.FOLLOWING -> UserSubtitleType.DISTANCE
                else -> UserSubtitleType.MUTUAL_FOLLOWERS
            }
            else -> UserSubtitleType.GONE
        }
    }

    // Prefers a short name, falling back to any mutual follower
    protected fun getRandomMutualFriend(mutualFriends: List<String>): String? {
        // The filter keeps names of at most 7 characters. Example: for ["Alexandria", "Sam", "Jo"]
        // it picks Sam or Jo; for ["Alexandria"] the filtered list is empty, so the fallback picks
        // Alexandria; an empty list yields null.
        return mutualFriends.filter { it.length < 8 }.randomOrNull()
            ?: mutualFriends.randomOrNull()
    }

    private fun getMutualFollowers(friend: Friend, followers: Map<Long, String>): List<String> {
        return if (friend is CalleVelFriend) {
            // Ids missing from the followers map are dropped, so the result keeps
            // mutualFollowersIds order and holds only names the map knows.
            friend.mutualFollowersIds.mapNotNull { followers[it] }
        } else {
            emptyList()
        }
    }

    // Request and status updates
    protected open fun handleButtonClicked(user: CalleVelFriend?, shouldShowConfirmation: Boolean): FollowButtonActionTaken {
        // A null user and a null status both lead to inviteUser. A pending request is cancelled.
        // Following or friends asks for confirmation rather than unfollowing at once. Every other
        // status sends a follow request.
        return user?.let {
            when (it.socialNetworkStatusTypeFollow) {
                null -> FollowButtonActionTaken.RequestMade(inviteUser())
                SocialNetworkStatus.REQUEST_PENDING -> FollowButtonActionTaken.RequestMade(cancelFollowRequest(it))
                SocialNetworkStatus.FRIENDS, SocialNetworkStatus.COMPLETE -> {
                    // No request is made here, so the caller must show the dialog and perform any
                    // unfollow itself.
                    FollowButtonActionTaken.UnfollowConfirmationNeeded(UnfollowConfirmationDto(it))
                }
                else -> FollowButtonActionTaken.RequestMade(followUser(it, shouldShowConfirmation))
            }
        } ?: FollowButtonActionTaken.RequestMade(inviteUser())
    }

    protected open fun followUser(user: CalleVelFriend, shouldShowConfirmation: Boolean): Maybe<CalleVelFriend> =
        followsRepository.updateFollowStatus(user, UserRelationshipRequest.FOLLOW).toMaybe()

    protected open fun unfollowUser(user: CalleVelFriend): Maybe<CalleVelFriend> =
        followsRepository.updateFollowStatus(user, UserRelationshipRequest.UNFOLLOW).toMaybe()

    /**
     * Cancelling a pending request sends the same UNFOLLOW relationship request as unfollowUser.
     */
    protected open fun cancelFollowRequest(user: CalleVelFriend): Maybe<CalleVelFriend> =
        followsRepository.updateFollowStatus(user, UserRelationshipRequest.UNFOLLOW).toMaybe()

    /**
     * Subclasses supply the invite flow that handleButtonClicked falls back to.
     */
    abstract fun inviteUser(): Maybe<CalleVelFriend>

    // Only one invitation link request runs at a time; further calls complete empty
    protected open fun getInviteLink(): Maybe<String> {
        return if (!isCreatingInvitationLink) {
            // The flag is set when the Maybe is built. doFinally clears it after success,
            // error, empty or disposal, and on termination it runs on the main thread because it follows observeOn.
            isCreatingInvitationLink = true
                // The network call runs on the io scheduler, and results are delivered on the main
                // thread.
                webService.createFriendInvite()
                    .toMaybe()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // Only the invite URL from the response reaches subscribers.
                        it.inviteUrl
                    }
                    .doFinally { isCreatingInvitationLink = false }
        } else {
            Maybe.empty()
        }
    }
}
