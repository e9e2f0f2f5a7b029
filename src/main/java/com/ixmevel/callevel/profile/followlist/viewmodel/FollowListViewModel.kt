/*
 * Runs a followers/following list screen. View events enter through bindToViewEvents, are handled
 * on an IO thread, and come back out as FollowListEvent.ViewModel events through one relay that
 * the view observes. Paging state lives in fields. OnTabResume resets it and loads page 0, and
 * LoadMoreUsers loads the next page. A follow-button click goes through the base class's
 * handleButtonClicked, and any resulting request refreshes that one user's row. Screen views and
 * button presses are logged as analytics events, and every subscription goes into one
 * CompositeDisposable that is disposed in onCleared.
 */
package com.ixmevel.callevel.profile.followlist.viewmodel

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto
import com.ixmevel.callevel.profile.followlist.UnfollowRefresh
import com.ixmevel.callevel.users.data.remote.FollowInformation
import com.ixmevel.callevel.users.repository.FollowsRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * requestedId is the profile whose lists are shown; when it equals myUserId the lists are the
 * viewer's own, which isCurrentUser reports and several outputs depend on.
 */
class FollowListViewModel(
    val myUserId: Long,
    private val requestedId: Long,
    val followsRepository: FollowsRepository,
    private val eventLogger: EventLogger,
    rkWebService: RKWebService
) :
    BaseFollowListViewModel(followsRepository, rkWebService),
    UnfollowRefresh {

    companion object {
        internal val TAG_LOG = FollowListViewModel::class.java.simpleName
    }

    private val disposables = CompositeDisposable()
    /**
     * A BehaviorRelay replays its latest event to each new subscriber, so a view that rebinds gets
     * the last state at once; the relay never terminates on its own.
     */
    private val eventRelay = BehaviorRelay.create<FollowListEvent.ViewModel>()
    /**
     * Set by the first onStart or by onTabSelected; the log helpers read it, and reading a
     * lateinit property before it is set throws.
     */
    private lateinit var currentlySelectedTab: ListType
    /**
     * Zero-based index of the next page to request; it only advances after a page loads
     * successfully.
     */
    @Volatile private var followsPage = 0
    @Volatile private var isLoadingMoreFollows = false
    /**
     * Handle to the in-flight page load, kept so onStart can cancel it.
     */
    @Volatile private var followsLoad: Disposable? = null
    /**
     * Most recent page result; updateFollowList reads from it rather than taking a parameter.
     */
    private var lastFollowInformation: FollowInformation? = null

    private fun confirmUnfollowRequired(dto: UnfollowConfirmationDto) {
        eventRelay.accept(FollowListEvent.ViewModel.ConfirmUnfollow(dto))
    }

    private fun isCurrentUser(): Boolean = requestedId == myUserId

    private fun loadFollowsList() {
        // Drops a LoadMoreUsers that arrives while a page is still loading, so pages are requested
        // one at a time and none is fetched twice.
        if (isLoadingMoreFollows) {
            return
        }

        isLoadingMoreFollows = true

        disposables.add(
            followsRepository.loadNextPageOfFollowInformation(requestedId, followsPage)
                .subscribeOn(Schedulers.io())
                .doAfterTerminate {
                    isLoadingMoreFollows = false
                }
                .subscribe(
                    {
                        lastFollowInformation = it
                        // Page 0 sets clearList so the view replaces its rows instead of
                        // appending. For example, the first load uses page 0 with clearList true,
                        // and followsPage then becomes 1; the next LoadMoreUsers requests page 1
                        // and appends.
                        updateFollowList(followsPage == 0)
                        followsPage += 1
                    },
                    {
                        LogUtil.e(
                            TAG_LOG,
                            "Error in load follows subscription",
                            it
                        )
                    }
                )
                .also { followsLoad = it }
        )
    }

    private fun logFollowPressed(rkId: Long, follow: Boolean) {
        val cta = when (currentlySelectedTab) {
            ListType.FOLLOWERS -> FollowButtonLocationCTA.FOLLOWER_LIST
            ListType.FOLLOWING -> FollowButtonLocationCTA.FOLLOWING_LIST
        }.string
        val event: EventNameAndProperties = ActionEventNameAndProperties.FollowButtonPressed(rkId, follow, cta)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logRequestedPressed(rkId: Long) {
        val cta = when (currentlySelectedTab) {
            ListType.FOLLOWERS -> FollowButtonLocationCTA.FOLLOWER_LIST
            ListType.FOLLOWING -> FollowButtonLocationCTA.FOLLOWING_LIST
        }.string
        val event: EventNameAndProperties = ActionEventNameAndProperties.RequestedButtonPressed(rkId, cta)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logScreenViewed(type: ListType) {
        val screenName = when (type) {
            ListType.FOLLOWERS -> "Followers"
            ListType.FOLLOWING -> "Following"
        }
        val event: EventNameAndProperties = ViewEventNameAndProperties.ConnectionsScreenViewed(screenName)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * The base class decides the action from the user and whether any mutual followers exist; no
     * follow-up is emitted for a queued group challenge invite.
     */
    private fun onCellButtonClicked(information: UserInformation) {
        when (val actionTaken = handleButtonClicked(
                information.user as? CalleVelFriend,
                information.mutualFollowersCount > 0
            )
        ) {
            is FollowButtonActionTaken.RequestMade -> {
                updateUserFollowInfo(actionTaken.requestMaybe)
            }
            is FollowButtonActionTaken.UnfollowConfirmationNeeded -> {
                confirmUnfollowRequired(actionTaken.dialogInfo)
            }
            is FollowButtonActionTaken.GroupChallengeInviteQueued -> {
            }
        }
    }

    private fun onStart(currentlySelectedTab: ListType) {
        // If a tab is already stored, that tab is logged, so a resume after switching tabs reports
        // the current tab rather than the one in the resume event.
        if (this::currentlySelectedTab.isInitialized) {
            logScreenViewed(this.currentlySelectedTab)
        } else {
            logScreenViewed(currentlySelectedTab)
        }

        // Cancel the running load first, then clear the loading flag; without the reset, the guard
        // in loadFollowsList would drop this reload.
        followsLoad?.let { disposables.remove(it) }
        isLoadingMoreFollows = false
        followsPage = 0
        // The tab from the resume event is only taken the first time; afterwards onTabSelected
        // keeps it up to date.
        if (!this::currentlySelectedTab.isInitialized) {
            this.currentlySelectedTab = currentlySelectedTab
        }
        loadFollowsList()
    }

    private fun onTabSelected(currentlySelectedTab: ListType) {
        this.currentlySelectedTab = currentlySelectedTab
        logScreenViewed(currentlySelectedTab)
    }

    private fun onUserInfoUpdated(information: UserInformation) {
        // All three flags stay false unless this is the current user's own list, and they are also
        // false when the user is not a CalleVelFriend.
        val blockedByUser = isCurrentUser() &&
            ((information.user as? CalleVelFriend)?.socialNetworkStatusTypeFollowed == SocialNetworkStatus.COMPLETE ||
                (information.user as? CalleVelFriend)?.socialNetworkStatusTypeFollowed == SocialNetworkStatus.FRIENDS)
        val blockedByUserAfterFollowRequest = isCurrentUser() &&
            ((information.user as? CalleVelFriend)?.socialNetworkStatusTypeFollow == SocialNetworkStatus.COMPLETE ||
                (information.user as? CalleVelFriend)?.socialNetworkStatusTypeFollow == SocialNetworkStatus.FRIENDS)
        val unfollowedUser = isCurrentUser() &&
            (information.user as? CalleVelFriend)?.socialNetworkStatusTypeFollow == SocialNetworkStatus.REMOVED

        eventRelay.accept(
            FollowListEvent.ViewModel.UserInfoUpdated(
                information,
                blockedByUser,
                blockedByUserAfterFollowRequest,
                unfollowedUser,
                isCurrentUser()
            )
        )
    }

    private fun openFindUsers() {
        eventRelay.accept(FollowListEvent.ViewModel.ShowFindUsers)
    }

    /**
     * Runs on an IO thread because bindToViewEvents observes on Schedulers.io().
     */
    private fun processViewEvent(view: FollowListEvent.View) {
        when (view) {
            is FollowListEvent.View.TabSelected -> onTabSelected(view.listType)
            is FollowListEvent.View.UserCellButtonClicked -> onCellButtonClicked(view.userInformation)
            is FollowListEvent.View.LoadMoreUsers -> loadFollowsList()
            is FollowListEvent.View.OnTabResume -> onStart(view.initiallySelectedTab)
            is FollowListEvent.View.UserCellClick -> showUserProfile(view.user)
            is FollowListEvent.View.FindFriendsClicked -> openFindUsers()
        }
    }

    private fun showUserProfile(friend: Friend) {
        eventRelay.accept(FollowListEvent.ViewModel.ShowUserProfile(friend))
    }

    /**
     * zip emits one UpdateFollowCount only when both counts succeed; if either fails, nothing is
     * emitted and the error is logged.
     */
    private fun updateFollowCount() {
        disposables.add(
            Single.zip(
                followsRepository.myFollowersCount,
                followsRepository.myFollowingCount,
                BiFunction<Int, Int, FollowListEvent.ViewModel> { followersCount, followingCount ->
                    FollowListEvent.ViewModel.UpdateFollowCount(followersCount, followingCount)
                }
            ).subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        eventRelay.accept(it)
                    },
                    { LogUtil.e(TAG_LOG, "Error in load follows count subscription", it) }
                )
        )
    }

    private fun updateFollowList(isFirstPage: Boolean) {
        lastFollowInformation?.let { followsInfo ->
            val followers = followsInfo.followers.map {
                getUserInformation(it, followsInfo.currentFollowers)
            }

            val following = followsInfo.following.map {
                getUserInformation(it, followsInfo.currentFollowers)
            }

            val followersList = FollowList(
                followers,
                followsInfo.followersCount,
                false
            )

            // Only the following list gets the own-profile flag; the followers list always passes
            // false.
            val followingList = FollowList(
                following,
                followsInfo.followingCount,
                isCurrentUser()
            )

            eventRelay.accept(
                FollowListEvent.ViewModel.UpdateFollowList(
                    followers = followersList,
                    following = followingList,
                    clearList = isFirstPage
                )
            )
        }
    }

    /**
     * Refreshes one user's row: the user from the request is paired with page 0 of the viewer's
     * own follow information (not the viewed profile's). If the Maybe completes empty, no row
     * update is sent, but doOnEvent still fires.
     */
    private fun updateUserFollowInfo(maybe: Maybe<CalleVelFriend>) {
        disposables.add(
            maybe.flatMap { user ->
                followsRepository.loadNextPageOfFollowInformation(myUserId, 0)
                    .flatMap { followsInfo ->
                        val followingDictionary = followsInfo.following.associate { it.rkId to it.name }
                        Maybe.just(getUserInformation(user, followingDictionary))
                    }
            }.doOnEvent { _, _ ->
                // the number of follows we have in the top summary may have changed
                if (isCurrentUser()) {
                    updateFollowCount()
                }
            }.subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        onUserInfoUpdated(it)
                    },
                    { LogUtil.e(TAG_LOG, "error updating follow info", it) }
                )

        )
    }

    /**
     * Processing starts only once this is called. Each call adds another subscription, so binding
     * twice handles each event twice. Events come out on whichever thread accepted them into the
     * relay, often an IO thread.
     */
    fun bindToViewEvents(viewEvents: Observable<FollowListEvent.View>): Observable<FollowListEvent.ViewModel> {
        disposables.add(
            viewEvents.observeOn(Schedulers.io())
                .subscribe(
                    { processViewEvent(it) },
                    { LogUtil.e(TAG_LOG, "Error in view event subscription", it) }
                )
        )

        return eventRelay
    }

    override fun cancelFollowRequest(user: CalleVelFriend): Maybe<CalleVelFriend> {
        // The analytics event is logged before the base class performs the request, so it is
        // recorded even if the request later fails.
        logRequestedPressed(user.rkId)
        return super.cancelFollowRequest(user)
    }

    override fun followUser(user: CalleVelFriend, follow: Boolean): Maybe<CalleVelFriend> {
        logFollowPressed(user.rkId, follow)
        return super.followUser(user, follow)
    }

    override fun inviteUser(): Maybe<CalleVelFriend> {
        // The invite link is produced asynchronously and delivered as an InviteRequested event; a
        // failure is only logged.
        disposables.add(
            getInviteLink().subscribe({
                eventRelay.accept(FollowListEvent.ViewModel.InviteRequested(13909, it))
            }, {
                LogUtil.e(TAG_LOG, "Error generating invite link.")
            })
        )

        // Returns empty at once, so callers expecting an updated user get nothing and no row
        // refresh follows.
        return Maybe.empty()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing after super.onCleared stops the view-event subscription, page loads, count
        // loads and row refreshes together.
        disposables.dispose()
    }

    override fun refreshUnfollowedUser(user: CalleVelFriend): Completable {
        // Deferred until subscription; the Completable completes as soon as the refresh is
        // started, not when the updated row has been emitted.
        return Completable.fromAction {
            updateUserFollowInfo(Maybe.just(user))
        }
    }
}
