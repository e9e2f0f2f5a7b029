/*
 * Drives a friend's profile header: initializeData sends the profile summary to the view and then
 * picks one action button from the group-challenge invite state or, outside that flow, from the
 * follow status. Each button's click handler is one of the stored lambdas below. The follow and
 * unfollow handlers call FollowsRepository on the io scheduler, deliver results on the main thread
 * and refresh the feed and user through the view. Their subscriptions are kept in one
 * CompositeDisposable. As an UnfollowRefresh, the presenter also returns a Completable that
 * broadcasts an unfollowed user's id and refreshes the view.
 */
package com.ixmevel.callevel.profile.header

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.model.feed.FeedItemStatics
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto
import com.ixmevel.callevel.profile.followlist.UnfollowRefresh
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowButtonLocationCTA
import com.ixmevel.callevel.users.repository.FollowsRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FriendProfileHeaderPresenter(
    private val profile: CalleVelFriend?,
    private val profileAvatarURI: String?,
    private val lifetimeStats: PersonalTotalStat?,
    private val inviteData: FriendProfileHeaderInviteData,
    private val view: FriendProfileHeaderViewType,
    private val preferenceManager: RKPreferenceManager,
    private val followsRepository: FollowsRepository,
    private val broadcastManager: LocalBroadcastManager,
    private val eventLogger: EventLogger
) : UnfollowRefresh {

    /**
     * Holds the follow and unfollow repository subscriptions; the Single started in initializeData
     * is not added here.
     */
    private val disposables = CompositeDisposable()

    /**
     * Invites only while the count is above zero; zero or a negative count shows the
     * out-of-invites message, and with invites left but a null profile nothing happens.
     */
    private val inviteUserToGroupChallengeFn: () -> Unit = {
        if (inviteData.remainingChallengeInvites > 0) {
            profile?.let {
                view.userInvited(it)
            }
        } else {
            view.displayErrorMessage(R.string.groupChallenge_outOfInvitesMessage)
        }
    }

    private val removeUserFromGroupChallengeFn: () -> Unit = {
        profile?.let {
            view.userUninvited(it)
        }
    }

    /**
     * Only COMPLETE and FRIENDS record a Following-button event; any other status writes an error
     * log entry instead. The confirmation dialog is still shown whenever the profile is non-null.
     */
    private val confirmUnfollowUserFn: () -> Unit = {
        profile?.let {
            when(it.socialNetworkStatusTypeFollow) {
                SocialNetworkStatus.COMPLETE, SocialNetworkStatus.FRIENDS -> logFollowingButtonPressed()
                else -> {
                    LogUtil.e("FriendProfileHeaderPresenter", "Something is wrong, profile follow status should be REQUEST_PENDING or COMPLETE, however, it is: ${profile.socialNetworkStatusTypeFollow}")
                }
            }

            val dto = UnfollowConfirmationDto(it)
            view.displayConfirmationDialog(dto)
        }
    }

    /**
     * Bound to the Requested button, so it sends UNFOLLOW for a pending request. The Requested
     * event is logged only for REQUEST_PENDING or PENDING_OWNER.
     */
    private val unfollowUserFn: () -> Unit = {
        profile?.let { profile ->
            if (profile.socialNetworkStatusTypeFollow == SocialNetworkStatus.REQUEST_PENDING || profile.socialNetworkStatusTypeFollow == SocialNetworkStatus.PENDING_OWNER) {
                logRequestedButtonPressed()
            }
            disposables.add(
                followsRepository.updateFollowStatus(profile, UserRelationshipRequest.UNFOLLOW)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // A null result is treated as a failed request and shows a connection
                            // error; a thrown error is only logged, and the user sees nothing.
                            if (it != null) {
                                view.refreshFeed(it.rkId, true)
                                view.refreshUser()
                            } else {
                                view.displayConnectionError()
                            }
                        },
                        { e ->
                            LogUtil.e(TAG, "Error following user", e)
                        }
                    )
            )
        }
    }

    /**
     * Logging runs before the null check, but logFollowButtonPressed itself does nothing for a
     * null profile.
     */
    private val followUserFn: () -> Unit = {
        logFollowButtonPressed()
        profile?.let {
            disposables.add(
                followsRepository.updateFollowStatus(it, UserRelationshipRequest.FOLLOW)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            if (it != null) {
                                view.refreshFeed(it.rkId, true)
                                view.refreshUser()
                            } else {
                                view.displayConnectionError()
                            }
                        },
                        { e ->
                            LogUtil.e(TAG, "Error following user", e)
                        }
                    )
            )
        }

    }

    fun initializeData() {
        // Distance is truncated, not rounded: 4999.9 becomes 4999, and missing stats give 0.
        val treadmilledInMeters = lifetimeStats?.totalDistance?.toInt() ?: 0
        // Public only when a profile exists and isUserPrivate is exactly false; a null profile or
        // null flag counts as private.
        val isPublic = profile?.isUserPrivate == false
        val socialStatus = profile?.socialNetworkStatusTypeFollow
        // A private profile's workouts are viewable only once the follow is COMPLETE or FRIENDS.
        val canViewWorkouts = isPublic || socialStatus == SocialNetworkStatus.COMPLETE || socialStatus == SocialNetworkStatus.FRIENDS
        val userName = profile?.name ?: ""
        val lastActive = profile?.lastActive

        view.loadUserData(
            userName,
            profileAvatarURI,
            treadmilledInMeters,
            preferenceManager.metricUnits,
            lastActive,
            profile?.numFollowers ?: 0,
            profile?.numFollowing ?: 0,
            profile?.isElite ?: false,
            canViewWorkouts
        )

        // With no profile the button is never set up. A null status defaults to REMOVED, which
        // setupButton maps to Follow. Because of observeOn, setupButton runs later on the main
        // thread, not inside this call.
        profile?.let {
            val status = it.socialNetworkStatusTypeFollow ?: SocialNetworkStatus.REMOVED
            Single.just(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { status -> setupButton(status) },
                    { e -> LogUtil.e(TAG, e) }
                )
        }
    }

    /**
     * Starts from an empty, visible, non-call-to-action button with a no-op click, then overrides
     * those defaults.
     */
    internal fun setupButton(status: SocialNetworkStatus) {
        var displayText = R.string.empty
        var shouldDisplayButton = true
        // Set for the follow and invite actions
        var isCallToAction = false
        var onClick: () -> Unit = { }

        // The group-challenge flow ignores the follow status completely; the button only toggles
        // the invitation.
        if (inviteData.inGroupChallengeFlow) {
            if (inviteData.isAlreadyInvited) {
                onClick = removeUserFromGroupChallengeFn
                displayText = R.string.groupChallenge_invitation_flow_friend_profile_remove_btn_text
            } else {
                onClick = inviteUserToGroupChallengeFn
                displayText = R.string.groupChallenge_invitation_flow_friend_profile_add_btn_text
                isCallToAction = true
            }
        } else {
            // Example: REQUEST_PENDING gives "Requested" with unfollowUserFn, so a tap cancels the
            // request without a dialog, while COMPLETE goes through the confirmation dialog first.
            when (status) {
                SocialNetworkStatus.COMPLETE, SocialNetworkStatus.FRIENDS -> {
                    onClick = confirmUnfollowUserFn
                    displayText = R.string.followingCategory_title
                }
                SocialNetworkStatus.REQUEST_PENDING, SocialNetworkStatus.PENDING_OWNER -> {
                    onClick = unfollowUserFn
                    displayText = R.string.findUsers_requested
                }
                SocialNetworkStatus.NOT_FRIENDS, SocialNetworkStatus.REMOVED -> {
                    onClick = followUserFn
                    displayText = R.string.follow
                    isCallToAction = true
                }
                // BLOCKED hides the button and leaves the empty text and no-op click.
                SocialNetworkStatus.BLOCKED -> {
                    shouldDisplayButton = false
                }
                else -> {
                    onClick = followUserFn
                    displayText = R.string.follow
                    isCallToAction = true
                }
            }
        }

        // The view takes a hidden flag, so visibility is inverted here.
        view.loadButtonData(
            !shouldDisplayButton,
            isCallToAction,
            displayText,
            onClick
        )
    }

    /**
     * The event carries the profile's rkId, the suggested flag from inviteData and the PROFILE
     * location.
     */
    internal fun logFollowButtonPressed() {
        profile?.let {
            val event: EventNameAndProperties =
                ActionEventNameAndProperties.FollowButtonPressed(it.rkId, inviteData.suggested, FollowButtonLocationCTA.PROFILE.string)
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }

    /**
     * Like the other log helpers, this is a no-op when the profile is null.
     */
    internal fun logFollowingButtonPressed() {
        profile?.let {
            val event: EventNameAndProperties =
                ActionEventNameAndProperties.FollowingButtonPressed(it.rkId, FollowButtonLocationCTA.PROFILE.string)
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }

    internal fun logRequestedButtonPressed() {
        profile?.let {
            val event: EventNameAndProperties =
                ActionEventNameAndProperties.RequestedButtonPressed(it.rkId, FollowButtonLocationCTA.PROFILE.string)
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }

    companion object {
        private const val TAG = "FriendProfileHeaderPresenter"
    }

    /**
     * The work runs only when the returned Completable is subscribed, on the subscriber's thread.
     * The broadcast goes out only if the user's status is already NOT_FRIENDS or REMOVED. The feed
     * is refreshed either way, with false here and with true in the follow and unfollow paths.
     */
    override fun refreshUnfollowedUser(user: CalleVelFriend): Completable {
        return Completable.fromAction {
            // Send a broadcast with the unfollowed user's id.
            if (user.socialNetworkStatusTypeFollow == SocialNetworkStatus.NOT_FRIENDS ||
                user.socialNetworkStatusTypeFollow == SocialNetworkStatus.REMOVED) {
                val rkId = user.rkId
                val intent = Intent()

                // Receivers read the unfollowed user's id from the FEED_ITEM_OWNER_ID extra.
                intent.putExtra(FeedItemStatics.FEED_ITEM_OWNER_ID, rkId)
                broadcastManager.sendBroadcast(intent)
            }

            view.refreshFeed(user.rkId, false)
            view.refreshUser()
        }
    }

}
