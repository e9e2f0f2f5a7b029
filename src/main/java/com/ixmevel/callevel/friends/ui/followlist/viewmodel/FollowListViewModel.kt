/*
 * A view-model for a follow list screen. View events arrive through bindToViewEvents, are handled
 * on an io scheduler, and the results are pushed as FollowListEvent.ViewModel values into one
 * BehaviorRelay that the view observes. Pages of follow information come from FollowsRepository,
 * are cached in lastFollowInformation and are rebuilt into follower and following FollowLists.
 * Follow, cancel and unfollow actions go through the base class handlers, and this class adds
 * analytics logging, reloads the affected user and, on the viewer's own list, refreshes the follow
 * counts. Every subscription is held in one CompositeDisposable that is released in onCleared.
 */
package com.ixmevel.callevel.friends.ui.followlist.viewmodel

import com.ixmevel.callevel.users.data.remote.FollowInformation
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.friends.data.remote.api.FriendsApi
import com.ixmevel.callevel.users.repository.FollowsRepository
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowButtonActionTaken
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowButtonLocationCTA
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowList
import com.ixmevel.callevel.friends.ui.followlist.type.FollowListType
import com.ixmevel.callevel.profile.followlist.viewmodel.UserInformation
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto
import com.ixmevel.callevel.profile.followlist.UnfollowRefresh
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.friends.data.model.Friend
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel for the follow lists
 * This assumes it is attempted to be used for one follow list (either followers + following, or just one of the two)
 */
class FollowListViewModel(
    private val myUserId: Long,
    private val requestedId: Long,
    private val followsRepository: FollowsRepository,
    private val eventLogger: EventLogger,
    friendsApi: FriendsApi
) : BaseFollowListViewModel(
    followsRepository,
    friendsApi
), UnfollowRefresh {

    /**
     * Holds every subscription made here. After onCleared disposes it, any subscription added
     * later is disposed at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * A BehaviorRelay replays its latest event to each new subscriber and never terminates, so
     * upstream errors are logged rather than forwarded.
     */
    private val eventRelay = BehaviorRelay.create<FollowListEvent.ViewModel>()
    /**
     * Set by onStart or onTabSelected. The follow and request loggers read it, so they throw if it
     * is read before either has run.
     */
    private lateinit var currentlySelectedTab: FollowListType
    /**
     * The index of the next page to request. It is reset to 0 in onStart and advances only after a
     * successful load.
     */
    private var followsPage: Int = 0
    private var lastFollowInformation: FollowInformation? = null

    /**
     * Allows one page request in flight at a time. doOnEvent clears it on both success and error.
     */
    private var isLoadingMoreFollows: Boolean = false

    enum class CTA(val buttonType: String) {
        SEARCH("Search Users")
    }

    private fun confirmUnfollowRequired(unfollowDialogInfo: UnfollowConfirmationDto) {
        eventRelay.accept(FollowListEvent.ViewModel.ConfirmUnfollow(unfollowDialogInfo))
    }

    private fun isCurrentUser(): Boolean = requestedId == myUserId

    /**
     * A call made while a load is pending returns at once, so repeated LoadMoreUsers events cannot
     * request the same page twice.
     */
    private fun loadFollowsList() {
        if (isLoadingMoreFollows) return
        isLoadingMoreFollows = true

        disposables.add(
            followsRepository.loadNextPageOfFollowInformation(requestedId, followsPage)
                .subscribeOn(Schedulers.io())
                .doOnEvent { _, _ -> isLoadingMoreFollows = false }
                .subscribe({
                    lastFollowInformation = it

                    // Page 0 tells the view to replace its list, and later pages append. For
                    // example, after onStart the first success sends refresh=true and moves
                    // followsPage to 1, and the next LoadMoreUsers fetches page 1 with
                    // refresh=false.
                    updateFollowList(followsPage == 0)

                    // Because the index advances only here, a failed page is requested again with
                    // the same index next time.
                    followsPage++
                }, {
                    LogUtil.e(TAG_LOG, "Error in load follows subscription", it)
                })
        )
    }

    private fun logButtonPressedEvent(cta: CTA) {
        val event = ActionEventNameAndProperties.ConnectionsScreenPressed(cta.buttonType)

        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * The logged source depends on the tab currently selected.
     */
    private fun logFollowPressed(rkId: Long, isSuggested: Boolean) {
        val source = when (currentlySelectedTab) {
            FollowListType.FOLLOWERS -> FollowButtonLocationCTA.FOLLOWER_LIST
            FollowListType.FOLLOWING -> FollowButtonLocationCTA.FOLLOWING_LIST
        }

        val action = ActionEventNameAndProperties.FollowButtonPressed(rkId, isSuggested, source.string)
        eventLogger.logEventExternal(action.name, action.properties)
    }

    private fun logRequestedPressed(rkId: Long) {
        val source = when (currentlySelectedTab) {
            FollowListType.FOLLOWERS -> FollowButtonLocationCTA.FOLLOWER_LIST
            FollowListType.FOLLOWING -> FollowButtonLocationCTA.FOLLOWING_LIST
        }

        val action = ActionEventNameAndProperties.RequestedButtonPressed(rkId, source.string)
        eventLogger.logEventExternal(action.name, action.properties)
    }

    private fun logScreenViewed(listType: FollowListType) {
        val tabType = when (listType) {
            FollowListType.FOLLOWERS -> "Followers"
            FollowListType.FOLLOWING -> "Following"
        }
        val event = ViewEventNameAndProperties.ConnectionsScreenViewed(tabType)

        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun onCellButtonClicked(userInformation: UserInformation) {
        // Users that are not a CalleVelFriend are passed as null. The second argument is true when
        // the user has at least one mutual follower.
        val result = handleButtonClicked(userInformation.user as? CalleVelFriend, userInformation.mutualFollowersCount > 0)

        // RequestMade carries the pending request, whose result is reloaded and emitted. A queued
        // group challenge invite needs nothing here.
        when(result) {
            is FollowButtonActionTaken.RequestMade -> updateUserFollowInfo(result.requestMaybe)
            is FollowButtonActionTaken.UnfollowConfirmationNeeded -> confirmUnfollowRequired(result.dialogInfo)
            is FollowButtonActionTaken.GroupChallengeInviteQueued -> Unit
        }
    }

    private fun onStart(selectedTab: FollowListType) {
        // On the first start the incoming tab is logged. On later resumes the tab the user last
        // had selected is logged before selectedTab replaces it.
        if (::currentlySelectedTab.isInitialized) logScreenViewed(currentlySelectedTab) else logScreenViewed(selectedTab)

        // Restarting at page 0 makes the next load replace the list. If a page load is still
        // pending, the call below returns without loading.
        followsPage = 0
        currentlySelectedTab = selectedTab

        loadFollowsList()
    }

    /**
     * Only a tab the user pressed counts as a screen view. Other selection changes just update the
     * tab used when logging.
     */
    private fun onTabSelected(listType: FollowListType, wasTabPressedByUser: Boolean) {
        currentlySelectedTab = listType

        if (wasTabPressedByUser) logScreenViewed(listType)
    }

    private fun onUserInfoUpdated(userInformation: UserInformation) {
        // All three flags stay false unless this is the current user's own list and the user is a
        // CalleVelFriend.
        val justFollowed = isCurrentUser() && (userInformation.user as? CalleVelFriend)?.let { friend ->
            friend.socialNetworkStatusTypeFollowed == SocialNetworkStatus.COMPLETE ||
                    friend.socialNetworkStatusTypeFollowed == SocialNetworkStatus.FRIENDS
        } ?: false

        // This checks the Follow status, not the Followed status checked above.
        val justGotAccepted = isCurrentUser() && (userInformation.user as? CalleVelFriend)?.let { friend ->
            friend.socialNetworkStatusTypeFollow == SocialNetworkStatus.COMPLETE ||
                    friend.socialNetworkStatusTypeFollow == SocialNetworkStatus.FRIENDS
        } ?: false

        val justUnfollowed = isCurrentUser() && (userInformation.user as? CalleVelFriend)?.let { friend ->
            friend.socialNetworkStatusTypeFollow == SocialNetworkStatus.REMOVED
        } ?: false

        // The last argument tells the view whether this is the viewer's own list.
        eventRelay.accept(FollowListEvent.ViewModel.UserInfoUpdated(userInformation, justFollowed, justGotAccepted, justUnfollowed, isCurrentUser()))
    }

    private fun openFindUsers() {
        logButtonPressedEvent(CTA.SEARCH)
        eventRelay.accept(FollowListEvent.ViewModel.ShowFindUsers)
    }

    private fun processViewEvent(event: FollowListEvent.View) {
        when (event) {
            is FollowListEvent.View.OnTabResume -> onStart(event.initiallySelectedTab)
            is FollowListEvent.View.FindFriendsClicked -> openFindUsers()
            is FollowListEvent.View.UserCellClick -> showUserProfile(event.user)
            is FollowListEvent.View.LoadMoreUsers -> loadFollowsList()
            is FollowListEvent.View.UserCellButtonClicked -> onCellButtonClicked(event.userInformation)
            is FollowListEvent.View.TabSelected -> onTabSelected(event.listType, event.wasTabPressedByUser)
        }
    }

    private fun showUserProfile(user: Friend) {
        eventRelay.accept(
            FollowListEvent.ViewModel.ShowUserProfile(user)
        )
    }

    /**
     * zip fetches both counts and emits a single event only when both succeed. A failure in either
     * count is logged instead.
     */
    private fun updateFollowCount() {
        disposables.add(
            Single.zip(followsRepository.getMyFollowersCount(), followsRepository.getMyFollowingCount(), { followers, following ->
                FollowListEvent.ViewModel.UpdateFollowCount(followers, following)
            })
                .subscribeOn(Schedulers.io())
                .subscribe({
                    eventRelay.accept(it)
                }, {
                    LogUtil.e(TAG_LOG, "Error in load follows count subscription", it)
                })
        )
    }

    /**
     * Nothing is sent before the first page arrives. Both lists are mapped against
     * info.currentFollowers, and only the following list's flag can be true, and only on the
     * viewer's own list.
     */
    private fun updateFollowList(shouldRefresh: Boolean) {
        lastFollowInformation?.let { info ->
            val followers = ArrayList(info.followers.map { getUserInformation(it, info.currentFollowers) })
            val following = ArrayList(info.following.map { getUserInformation(it, info.currentFollowers) })
            val followerList = FollowList(followers, info.followersCount, false)
            val followingList = FollowList(following, info.followingCount, isCurrentUser())

            eventRelay.accept(FollowListEvent.ViewModel.UpdateFollowList(followerList, followingList, shouldRefresh))
        }
    }

    /**
     * Page 0 of the viewer's own follow information is reloaded to build the user's info from an
     * rkId-to-name map of everyone the viewer follows. An empty Maybe skips that reload and emits
     * nothing. doOnEvent refreshes the counts on the viewer's own list after success, empty or
     * error.
     */
    private fun updateUserFollowInfo(maybe: Maybe<CalleVelFriend>) {
        disposables.add(
            maybe.flatMap { user ->
                followsRepository.loadNextPageOfFollowInformation(myUserId, 0).flatMap {
                    Maybe.just(getUserInformation(user, it.following.associate { follow -> follow.rkId to follow.name }))
                }
            }.doOnEvent { _, _ ->
                if (isCurrentUser()) updateFollowCount()
            }.subscribeOn(Schedulers.io())
                .subscribe({
                    onUserInfoUpdated(it)
                }, {
                    LogUtil.e(TAG_LOG, "error updating follow info", it)
                })
        )
    }

    /**
     * Each handler runs on an io thread, so the relay emits from there as well. Each call adds one
     * more subscription to the same relay.
     */
    fun bindToViewEvents(viewEvents: Observable<FollowListEvent.View>): Observable<FollowListEvent.ViewModel> {
        disposables.add(
            viewEvents.observeOn(Schedulers.io())
                .subscribe({
                    processViewEvent(it)
                }, {
                    LogUtil.e(TAG_LOG, "Error in view event subscription", it)
                })
        )

        return eventRelay
    }

    /**
     * fromAction defers the reload until the returned Completable is subscribed. It completes once
     * the reload subscription is added, not when the reload finishes.
     */
    override fun refreshUnfollowedUser(user: CalleVelFriend): Completable {
        return Completable.fromAction { updateUserFollowInfo(Maybe.just(user)) }
    }

    companion object {
        private val TAG_LOG = FollowListViewModel::class.java.simpleName
    }

    /**
     * The press is logged before the request is delegated to the base class.
     */
    override fun cancelFollowRequest(user: CalleVelFriend): Maybe<CalleVelFriend> {
        logRequestedPressed(user.rkId)
        return super.cancelFollowRequest(user)
    }

    /**
     * The follow press is logged before the base class performs the follow.
     */
    override fun followUser(user: CalleVelFriend, isSuggested: Boolean): Maybe<CalleVelFriend> {
        logFollowPressed(user.rkId, isSuggested)
        return super.followUser(user, isSuggested)
    }

    fun getEventObservable(): Observable<FollowListEvent.ViewModel> {
        return eventRelay
    }

    /**
     * The link arrives later through the relay as InviteRequested. The returned Maybe is always
     * empty, so the caller receives no user from this path.
     */
    override fun inviteUser(): Maybe<CalleVelFriend> {
        disposables.add(
            getInviteLink()
                .subscribe({
                    // 13909 is the request code passed along with the invite link
                    eventRelay.accept(FollowListEvent.ViewModel.InviteRequested(13909, it))
                }, { LogUtil.e(TAG_LOG, "Error generating invite link.") })
        )
        return Maybe.empty()
    }

    /**
     * Disposing after the base cleanup stops all pending page, count and reload subscriptions.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
