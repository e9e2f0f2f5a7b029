/*
 * Runs a find-users screen by turning view events and debounced search text into
 * FindUsersViewModelEvent values, which the view reads from the events stream. On resume it loads
 * who the user follows (and, for group challenges, who follows them), then checks the contacts
 * permission and asks the view for suggestions. The view sends those back through
 * SuggestedUsersUpdated, and they are filtered per tab into UsersFound sections. The shared state
 * includes currentlyFollowingMap, usersLoaded, myFollowers and myFollowing, the selected tab and
 * inSearchMode, and the Rx chains update it on the main thread. Under SearchType.GROUP_CHALLENGE,
 * cell buttons toggle queued invites instead of following, and a call-to-action sends the queued
 * invitees; initialize must run before any view event is handled.
 */
package com.ixmevel.callevel.users

import android.content.Intent
import android.util.Patterns

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.profile.data.FollowStatus
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.profile.data.SocialConnectionType
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto
import com.ixmevel.callevel.profile.followlist.UnfollowRefresh
import com.ixmevel.callevel.profile.followlist.viewmodel.BaseFollowListViewModel
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowButtonActionTaken
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowButtonLocationCTA
import com.ixmevel.callevel.profile.followlist.viewmodel.GroupChallengeInvites
import com.ixmevel.callevel.profile.followlist.viewmodel.UserInformation
import com.ixmevel.callevel.profile.followlist.viewmodel.UserSubtitleType
import com.ixmevel.callevel.ui.permissions.PermissionChecker
import com.ixmevel.callevel.users.repository.FollowsRepository
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Takes remainingInvites as a var and subtracts the queued invites from it when reporting how many
 * are left, and passes challengeId to the invite-link request. As UnfollowRefresh it lets an
 * unfollow dialog refresh a single cell.
 */
class FindUsersViewModel(
    private val preferences: RKPreferenceManager,
    private val webService: RKWebService,
    private val permissionsFacilitator: PermissionsFacilitatorRx,
    private val permissionsChecker: PermissionChecker,
    private val followsRepository: FollowsRepository,
    private val searchType: SearchType,
    private val eventLogger: EventLogger,
    private var remainingInvites: Int,
    private val challengeId: String?
) : BaseFollowListViewModel(
    followsRepository, webService
), UnfollowRefresh {
    /**
     * Holds every subscription made here; onCleared disposes it so no chain keeps emitting after
     * the screen is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * A PublishRelay does not replay, so anything accepted while the view is not subscribed to
     * events is dropped.
     */
    internal val viewModelEventRelay = PublishRelay.create<FindUsersViewModelEvent>()
    /**
     * Exposes the relay as a plain Observable so the view can observe but not emit.
     */
    val events: Observable<FindUsersViewModelEvent> = viewModelEventRelay

    /**
     * Group challenges open on the friends tab; every other search type opens on the contacts tab.
     */
    private var currentSelectedTab = if (searchType == SearchType.GROUP_CHALLENGE)
        FindUsersTabType.FRIENDS.tabPosition else FindUsersTabType.CONTACTS.tabPosition

    // Maps of users loaded for suggestions and follower/following list for checking follow status
    // of other users
    private var currentlyFollowingMap = HashMap<Long, String>()
    /**
     * Keyed by rkId, or by id when rkId is not positive (see processFriendsSuggestions);
     * splitSearchResults looks up search hits here by rkId to fill in missing fields.
     */
    private var usersLoaded: LinkedHashMap<Long, Friend> = LinkedHashMap()
    /**
     * Set by loadFollowing to only the followers whose followed status is COMPLETE or FRIENDS; it
     * stays empty unless the search type is GROUP_CHALLENGE.
     */
    private var myFollowers: List<CalleVelFriend> = emptyList()
    /**
     * Set by loadFollowing to only the followed users whose follow status is COMPLETE or FRIENDS;
     * also backs currentlyFollowingMap.
     */
    private var myFollowing: List<CalleVelFriend> = emptyList()

    // Lists of users pulled from above maps to display
    private val callevelUsers = ArrayList<UserInformation>()
    /**
     * Rebuilt by filterAllSuggestions; updateMainViews reads both lists to choose between the
     * error, blank and list views.
     */
    private val nonCallevelUsers = ArrayList<UserInformation>()

    // Stores Friend models that have outgoing/incoming friend requests
    private val acceptFollowRequestsSet = HashSet<Friend>()
    private val pendingFriendRequestsSet = HashSet<Friend>()

    // Determines if search results or suggestions should be displayed
    var inSearchMode = false
        /**
         * Only searchBarEntered and searchBarExited change it; it picks the analytics location and
         * whether the recycler view is shown.
         */
        private set

    // Appropriately sorts users for sectioned recyclerview
    private val alphabeticalComparator = Comparator<UserInformation> { left, right ->
        if (left?.user?.name == null) {
            if (right?.user?.name == null) {
                0
            } else {
                1
            }
        } else if (right?.user?.name == null) {
            -1
        } else {
            left.user?.name?.compareTo(right.user?.name!!, true)!!
        }
    }

    /**
     * Read from preferences on every access rather than cached.
     */
    private val myUserId: Long
        get() = preferences.userId

    /**
     * Subscribes to view events and to search text. The text waits for a 300 ms pause, so typing
     * "jo" then "joh" quickly sends only "joh", and switchMapSingle drops a request still in
     * flight when newer text arrives. Each branch yields a deferred action, and the subscriber
     * emits SearchResultsUpdated and then runs that action on the main thread.
     */
    internal fun initialize(viewEvents: Observable<FindUsersViewEvent>, queryTextSubject: Observable<String>) {
        disposables.add(viewEvents.subscribe(
            { event ->
                processViewEvent(event)
            },
            {
                LogUtil.e(TAG, "Error processing FindUsersViewEvent")
            }
        ))

        // handle search results
        disposables.add(
            queryTextSubject.debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .switchMapSingle { newText ->
                    if (newText.isEmpty()) {
                        // An empty query makes no request; the action emits SearchEmpty after the
                        // subscriber's SearchResultsUpdated.
                        Single.fromCallable { { viewModelEventRelay.accept(FindUsersViewModelEvent.SearchEmpty) } }
                    } else if (newText.length < 3) {
                        // One or two characters also skip the request, and the deferred action
                        // reports ErrorType.TOO_MANY_SEARCH_RESULTS.
                        Single.fromCallable { { viewModelEventRelay.accept(FindUsersViewModelEvent.Error(ErrorType.TOO_MANY_SEARCH_RESULTS)) } }
                    } else {
                        // With three or more characters SearchResultsUpdated is emitted right
                        // away, then LoadingUsers when the request starts, and again
                        // SearchResultsUpdated when the response action runs.
                        viewModelEventRelay.accept(FindUsersViewModelEvent.SearchResultsUpdated)
                        buildSearchResponseObservable(newText)
                    }
                }
                .subscribe(
                    { function ->
                        viewModelEventRelay.accept(FindUsersViewModelEvent.SearchResultsUpdated)
                        // Runs the action here, after observeOn, so onGetUsersResponse and the
                        // relay calls happen on the main thread even though the request ran on io.
                        function.invoke()
                    },
                    { error ->
                        LogUtil.e(TAG, "Error finding friends from web", error)
                    }
                )
        )
    }

    /**
     * Routes each view event to one handler; every handler runs on whatever thread the viewEvents
     * stream emits on.
     */
    private fun processViewEvent(event: FindUsersViewEvent) {
        when (event) {
            is FindUsersViewEvent.ViewCreated -> initializeScreen()
            is FindUsersViewEvent.ViewResumed -> loadFollowing()
            is FindUsersViewEvent.CtaClicked -> ctaClicked(event.ctaType)
            is FindUsersViewEvent.TabClicked -> tabClicked(event.tabPosition)
            is FindUsersViewEvent.ContactsPermissionUpdated -> handleContactsPermission()
            is FindUsersViewEvent.SearchBarEntered -> searchBarEntered()
            is FindUsersViewEvent.SearchBarExited -> searchBarExited()
            is FindUsersViewEvent.UpdatedUserFound -> handleUserUpdate(
                event.rkId,
                event.friend,
                event.shouldAdd
            )
            is FindUsersViewEvent.SuggestedUsersUpdated -> handleSuggestedUsers(
                event.suggestedUsers
            )
            is FindUsersViewEvent.UserRemoved -> handleRemoveUser(event.userInformation)
            is FindUsersViewEvent.UserCellClicked -> onUserCellClicked(event.user)
            is FindUsersViewEvent.UserCellButtonClicked -> onCellButtonClicked(event.userInformation)
            is FindUsersViewEvent.OnActivityResult -> onActivityResult(
                event.requestCode,
                event.resultCode,
                event.intent
            )
        }
    }

    /**
     * Sends the stored name and email for the header, then logs the page view.
     */
    private fun initializeScreen() {
        viewModelEventRelay.accept(
            FindUsersViewModelEvent.UserInfoInitialized(
                preferences.fullName,
                preferences.email
            )
        )
        logPageViewed()
    }

    private fun logPageViewed() {
        // Only the group-challenge flow logs a view event.
        if (searchType == SearchType.GROUP_CHALLENGE) {
            val event: EventNameAndProperties = ViewEventNameAndProperties.InviteToGroupChallengeViewed()
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }

    /**
     * The view supplies the suggestions Single; a failure is logged and shown as
     * ErrorType.NO_CONNECTION, and a success replaces usersLoaded.
     */
    private fun handleSuggestedUsers(single: Single<List<Friend>>) {
        disposables.add(single.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { friendsList ->
                    processFriendsSuggestions(friendsList)
                },
                { throwable ->
                    LogUtil.e(TAG, "Error trying to fetch friends to add", throwable)
                    viewModelEventRelay.accept(FindUsersViewModelEvent.Error(ErrorType.NO_CONNECTION))
                }
            )
        )
    }

    private fun handleUserUpdate(rkId: Long, friend: Friend, shouldAdd: Boolean) {
        // this doesn't change the full follow status of the user, just checks to see if they will be removed
        // from the findFriends list
        if (shouldAdd) {
            // The next loadFollowing replaces currentlyFollowingMap with a fresh map, which drops
            // any entry added or removed here.
            currentlyFollowingMap[rkId] = friend.name
        } else {
            currentlyFollowingMap.remove(rkId)
        }
    }

    /**
     * Switches to the contacts tab before rechecking so that updateMainViews and
     * filterUsersBySelectedTab act on the contacts view.
     */
    private fun handleContactsPermission() {
        currentSelectedTab = FindUsersTabType.CONTACTS.tabPosition
        checkPermissionsAndRun()
    }

    private fun searchBarEntered() {
        // Set before SearchStarted so anything handling that event already sees search mode.
        inSearchMode = true
        viewModelEventRelay.accept(FindUsersViewModelEvent.SearchStarted)
        logSearchBarPressed()
    }

    private fun searchBarExited() {
        inSearchMode = false
        viewModelEventRelay.accept(FindUsersViewModelEvent.SearchCancelled)
        // Leaving search rebuilds the non-search view from the current tab, permission and loaded
        // lists.
        updateMainViews()
    }

    /**
     * Wraps the web search in a Single of a deferred action. A failure becomes an action that logs
     * and emits ErrorType.NO_CONNECTION, so the outer switchMapSingle stream never ends on a
     * network error. The map step runs on io but only builds the lambda; the outer chain runs it
     * on the main thread.
     */
    private fun buildSearchResponseObservable(newText: String): Single<() -> Unit> {
        return webService.findUsers(newText)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                viewModelEventRelay.accept(FindUsersViewModelEvent.LoadingUsers)
            }.map { response ->
                { onGetUsersResponse(newText, response.users) }
            }.onErrorReturn { error ->
                {
                    LogUtil.e(TAG, "Error finding friends from web", error)
                    viewModelEventRelay.accept(FindUsersViewModelEvent.Error(ErrorType.NO_CONNECTION))
                }
            }
    }

    // handles search results and splits them appropriately for listing
    internal fun onGetUsersResponse(newText: String, usersFound: List<Friend>) {
        // Filled by splitSearchResults: users with mutual followers go into suggestedUsers and the
        // rest into findUsers, each sorted by name.
        val suggestedUsers: MutableList<UserInformation> = ArrayList()
        val findUsers: MutableList<UserInformation> = ArrayList()
        splitSearchResults(usersFound, suggestedUsers, findUsers)

        val containsAtSymbol = Patterns.EMAIL_ADDRESS.matcher(newText).matches()

        // With no hits, an email-shaped query is echoed back as SearchQueryError so the view can
        // offer something for that address; any other query gets ErrorType.NO_SEARCH_RESULTS.
        if (usersFound.isEmpty()) {
            if (containsAtSymbol) {
                viewModelEventRelay.accept(FindUsersViewModelEvent.SearchQueryError(newText))
            } else {
                viewModelEventRelay.accept(FindUsersViewModelEvent.Error(ErrorType.NO_SEARCH_RESULTS))
            }
        } else {
            val distanceUnits = preferences.distanceUnits
            // Logs a found email only when an email-shaped query returns exactly one user.
            if (containsAtSymbol && usersFound.size == 1) {
                logUserEmailFound(true)
            }
            if (suggestedUsers.isNotEmpty()) {
                viewModelEventRelay.accept(
                    FindUsersViewModelEvent.UsersFound(
                        suggestedUsers,
                        AdapterSectionType.SUGGESTED,
                        7,
                        currentSelectedTab,
                        distanceUnits
                    )
                )
            }
            if (findUsers.isNotEmpty()) {
                // The second section is labelled OTHER when a suggested section precedes it, and
                // USERS when it stands alone.
                val nextSection = if (suggestedUsers.isNotEmpty())
                    AdapterSectionType.OTHER else AdapterSectionType.USERS
                viewModelEventRelay.accept(
                    FindUsersViewModelEvent.UsersFound(
                        findUsers,
                        nextSection,
                        8,
                        currentSelectedTab,
                        distanceUnits
                    )
                )
            }
            // The list is shown only if the search bar is still active when the response arrives.
            val recyclerViewVisibility = inSearchMode
            viewModelEventRelay.accept(FindUsersViewModelEvent.ShowRecyclerView(recyclerViewVisibility))
        }
    }

    /**
     * Merges each search hit with the matching user already loaded from suggestions. replaceCheck
     * copies the loaded value only when it differs and is not empty: a hit with a null avatarURI
     * and a loaded one of "x" ends with "x", and a loaded empty value keeps the hit's own.
     */
    private fun splitSearchResults(
        usersFound: List<Friend>,
        suggestedUsers: MutableList<UserInformation>,
        findUsers: MutableList<UserInformation>
    ) {
        val replaceCheck = { newVal: String?, oldVal: String? ->
            newVal != oldVal && !TextUtils.isEmpty(oldVal)
        }

        // The signed-in user is left out of their own results.
        for (friend in usersFound.filter { it.rkId != preferences.userId }) {
            val runningUser = usersLoaded[friend.rkId]
            if (runningUser != null) {
                if (replaceCheck(friend.avatarURI, runningUser.avatarURI))
                    friend.avatarURI = runningUser.avatarURI
                if (replaceCheck(friend.fbuid, runningUser.fbuid))
                    friend.fbuid = runningUser.fbuid
                if (replaceCheck(friend.emailAddress, runningUser.emailAddress))
                    friend.emailAddress = runningUser.emailAddress
            }
            // Follow status comes from currentlyFollowingMap, which loadFollowing fills and
            // handleUserUpdate edits.
            val userInfo = getUserInformation(friend, currentlyFollowingMap)
            // suggested users are those that are also followed by users that the logged in user follows
            if (userInfo.mutualFollowersCount > 0) {
                suggestedUsers.add(userInfo)
            } else {
                findUsers.add(userInfo)
            }
        }
        // Both lists are sorted in place with the same null-last, case-insensitive order used for
        // the tab lists.
        suggestedUsers.sortWith(alphabeticalComparator)
        findUsers.sortWith(alphabeticalComparator)
    }

    private fun logUserEmailFound(success: Boolean) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.FriendEmailFound(success)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Request code 2 or result code 1 reruns the permission check. Request code 6 is the code sent
     * with UserProfileRequested, so its result is passed to onProfileViewChallengeClick.
     */
    private fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2 || resultCode == 1) {
            checkPermissionsAndRun()
        } else if (requestCode == 6) {
            onProfileViewChallengeClick(resultCode, data)
        }
    }

    /**
     * Asked again on each call, so a permission granted in settings is seen the next time this
     * runs.
     */
    private fun hasContactsPermission() = permissionsChecker.hasPermission(
        PermissionsFacilitatorRx.Permission.READ_CONTACTS
    )

    /**
     * Replaces usersLoaded with the new suggestions. Each user is keyed by rkId when that is
     * positive and by id otherwise, and a later user with the same key overwrites an earlier one.
     * The per-tab lists are then rebuilt.
     */
    internal fun processFriendsSuggestions(listFriend: List<Friend>) {
        usersLoaded.clear()
        for (friend in listFriend) {
            if (friend.rkId > 0L)
                usersLoaded[friend.rkId] = friend
            else
                usersLoaded[friend.id] = friend
        }
        filterAllSuggestions()
    }

    /**
     * Having mutual followers is passed as isFullyFollowed; the returned action says whether to
     * run a request, ask for confirmation or update a queued invite.
     */
    private fun onCellButtonClicked(user: UserInformation) {
        // Cells whose user is not a CalleVelFriend pass null to handleButtonClicked.
        when (val actionTaken = handleButtonClicked(
            user.user as? CalleVelFriend,
            user.mutualFollowersCount > 0
        )) {
            is FollowButtonActionTaken.RequestMade -> this.takeRequestAction(actionTaken.requestMaybe)
            is FollowButtonActionTaken.UnfollowConfirmationNeeded -> this.confirmUnfollow(actionTaken.dialogInfo)
            is FollowButtonActionTaken.GroupChallengeInviteQueued -> this.updateGroupChallengeInvite(
                actionTaken.user
            )
        }
    }

    /**
     * With the permission granted, it shows loading on tabs other than friends and asks the view
     * for suggestions, which come back as SuggestedUsersUpdated. Without it, updateMainViews shows
     * the connect view on the contacts tab.
     */
    private fun checkPermissionsAndRun() {
        if (hasContactsPermission()) {
            if (!isFriendsTabSelected()) {
                viewModelEventRelay.accept(FindUsersViewModelEvent.LoadingUsers)
            }
            viewModelEventRelay.accept(FindUsersViewModelEvent.RequestUserSuggestions(hasContactsPermission()))
        } else {
            updateMainViews()
        }
    }

    // build friend suggestion lists from usersLoaded here
    private fun filterAllSuggestions() {
        // filter results for callevel friends and show option for non-callevel friends
        val callevelFriends = usersLoaded.values.filterIsInstance(CalleVelFriend::class.java)
        val nonCallevelFriends = usersLoaded.values.filter { it !is CalleVelFriend }

        nonCallevelUsers.clear()
        callevelUsers.clear()

        // The friends tab is built from myFollowers and myFollowing, not from usersLoaded.
        // callevelUsers and nonCallevelUsers stay empty on that tab because they were cleared
        // above.
        if (isFriendsTabSelected()) {
            // Both lists go through getUserInformation, so in a group challenge they carry INVITED
            // or INVITE status instead of a follow status.
            val followerInfos = myFollowers.map { follower ->
                getUserInformation(
                    follower,
                    currentlyFollowingMap
                )
            }.toMutableList()
            val followingInfos = myFollowing.map { getUserInformation(it, currentlyFollowingMap) }
                .toMutableList()

            if (followerInfos.isEmpty() && followingInfos.isEmpty()) {
                // Empty follower and following lists show the blank slate; updateMainViews, called
                // below, makes the same check.
                viewModelEventRelay.accept(FindUsersViewModelEvent.ShowBlankSlate)
            } else {
                updateAdapter(
                    followersList = followerInfos,
                    followingList = followingInfos
                )
            }
        } else {
            // Only the CalleVel list is filtered by tab; non-CalleVel users are added on every tab
            // other than friends, but updateAdapter shows their section only on the contacts tab.
            val callevelFriendsFiltered = filterUsersBySelectedTab(callevelFriends)
            val callevelInfos = callevelFriendsFiltered.map { getUserInformation(it, currentlyFollowingMap) }
            callevelUsers.addAll(callevelInfos)
            // Non-CalleVel users get no subtitle and 0 mutual followers, so they never count as
            // suggested.
            val nonCallevelInfos = nonCallevelFriends.map { UserInformation(it, followStatusForUser(it), UserSubtitleType.GONE, null, 0) }
            nonCallevelUsers.addAll(nonCallevelInfos)
            updateAdapter(callevelUsers, nonCallevelUsers)
        }
        // Runs after the sections are emitted, so the view shown reflects the lists just rebuilt.
        updateMainViews()
    }

    /**
     * Only group challenges rebuild the lists as soon as follows load; the friends tab they open
     * on is built from myFollowers and myFollowing.
     */
    private fun onFollowsLoaded() {
        if (searchType == SearchType.GROUP_CHALLENGE) {
            filterAllSuggestions()
        }
    }

    private fun filterUsersBySelectedTab(list: List<Friend>): List<Friend> {
        // The contacts tab keeps only users who are not Facebook connected; every other tab keeps
        // only CalleVelFriend entries.
        return if (isContactsTabSelected()) list.filter { it.isFacebookConnected.not() }
        else list.filterIsInstance(CalleVelFriend::class.java)
    }

    /**
     * Rebuilds sections from the users already loaded without a new request, then logs the tab.
     */
    private fun tabClicked(newTab: Int) {
        currentSelectedTab = newTab
        filterAllSuggestions()
        logTabClicked()
    }

    private fun onUserCellClicked(user: Friend) {
        // Users with rkId 0 open no profile. Request code 6 returns through onActivityResult to
        // onProfileViewChallengeClick.
        if (user.rkId != 0L) {
            viewModelEventRelay.accept(
                FindUsersViewModelEvent.UserProfileRequested(
                    6,
                    user,
                    acceptFollowRequestsSet.contains(user) || user.isFriend(currentlyFollowingMap),
                    pendingFriendRequestsSet.contains(user),
                    remainingInvites,
                    groupChallengeInvites.contains(user)
                )
            )
        }
    }

    private fun onProfileViewChallengeClick(resultCode: Int, data: Intent?) {
        // Returns silently when the result carries no CalleVelFriend under "userId".
        val user = data?.extras?.getParcelable<CalleVelFriend>("userId") ?: return
        // Result codes 3 and 4 replay the cell button for that user, so the profile screen can
        // trigger the same follow or invite action.
        if (resultCode == 3 || resultCode == 4) {
            onCellButtonClicked(getUserInformation(user, currentlyFollowingMap))
        }
    }

    /**
     * Every CTA is logged after it is handled, but logConnectCtaPressed records only
     * CONNECT_CONTACTS.
     */
    private fun ctaClicked(buttonType: ConnectToFollowCtaType) {
        when (buttonType) {
            ConnectToFollowCtaType.CONNECT_CONTACTS -> connectContacts()
            ConnectToFollowCtaType.INVITE_GROUP_CHALLENGE -> inviteUsersToGroupChallenge(
                getGroupChallengeInvitees()
            )
            else -> {
                // no other buttons so don't do anything
            }
        }
        logConnectCtaPressed(buttonType)
    }

    private fun connectContacts() {
        // Does nothing if the permission is already granted; if it has been asked for before
        // without being granted, the view is told it was previously denied, and otherwise the view
        // is asked to request it.
        if (hasContactsPermission()) {
            return
        } else {
            if (!hasContactsPermission() && hasPermissionBeenRequested()) {
                viewModelEventRelay.accept(FindUsersViewModelEvent.ContactsPermissionPreviouslyDenied)
            } else {
                viewModelEventRelay.accept(FindUsersViewModelEvent.ContactsPermissionRequested)
            }
        }
    }

    private fun getGroupChallengeInvitees(): GroupChallengeInvites {
        val emails = arrayListOf<String>()
        val userIds = arrayListOf<Long>()
        for (user in groupChallengeInvites) {
            when {
                user.rkId > 0L -> userIds.add(user.rkId)
                user.emailAddress != null -> emails.add(user.emailAddress!!)
            }
        }
        return GroupChallengeInvites(userIds, emails)
    }

    private fun hasPermissionBeenRequested() = permissionsFacilitator.hasPermissionBeenRequested(
        PermissionsFacilitatorRx.Permission.READ_CONTACTS
    )

    /**
     * Hands both lists to the view; no request is made here.
     */
    private fun inviteUsersToGroupChallenge(userInfo: GroupChallengeInvites) {
        viewModelEventRelay.accept(
            FindUsersViewModelEvent.InviteToGroupChallenge(
                userInfo.userIds,
                userInfo.emails
            )
        )
    }

    private fun handleRemoveUser(user: UserInformation) {
        // Users who are not CalleVelFriend are ignored.
        val friend = user.user as? CalleVelFriend ?: return
        takeRequestAction(unfollowUser(friend))
    }

    /**
     * Compares the stored tab position with FindUsersTabType.FRIENDS.
     */
    private fun isFriendsTabSelected() = currentSelectedTab == FindUsersTabType.FRIENDS.tabPosition

    private fun isContactsTabSelected() =
        currentSelectedTab == FindUsersTabType.CONTACTS.tabPosition

    /**
     * Loads following, and followers for group challenges only; other types get an empty followers
     * list. On success the lists and currentlyFollowingMap are replaced. doOnEvent runs on success
     * and on error, so the permission check and suggestion request still happen if the load fails.
     */
    private fun loadFollowing() {
        // first load who I currently follow and, for group challenges, who follows me
        disposables.add(
            (Single.zip(
                followsRepository.myFollowing,
                when {
                    searchType == SearchType.GROUP_CHALLENGE -> followsRepository.myFollowers
                    else -> Single.just(emptyList())
                },
                { following, followers -> Pair(following, followers) }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { (following, followers) ->
                    myFollowing = following.filter { it.socialNetworkStatusTypeFollow == SocialNetworkStatus.COMPLETE
                            || it.socialNetworkStatusTypeFollow == SocialNetworkStatus.FRIENDS }
                    // Keyed by rkId with the user's name as value; duplicate rkIds keep the last
                    // name.
                    currentlyFollowingMap =
                        myFollowing.associateTo(LinkedHashMap()) { it.rkId to it.name }

                    myFollowers = followers.filter { it.socialNetworkStatusTypeFollowed == SocialNetworkStatus.COMPLETE
                            || it.socialNetworkStatusTypeFollowed == SocialNetworkStatus.FRIENDS }
                    onFollowsLoaded()
                }.doOnEvent { _, _ ->
                    checkPermissionsAndRun()
                }).subscribe(
                { },
                { throwable ->
                    LogUtil.e(TAG, "Unable to load followers", throwable)
                }
            )
        )
    }

    private fun updateGroupChallengeInvite(user: Friend) {
        // Called after handleGroupChallengeInvite has toggled the user, so this status reflects
        // the new queued state.
        val userInfo = getUserInformation(user, currentlyFollowingMap)

        // Notify the view of the updated user
        onUserInfoUpdated(userInfo)

        // Update button based on if it is needed or not based on updated invites
        val isGroupChallengeButtonVisible = searchType == SearchType.GROUP_CHALLENGE &&
                groupChallengeInvites.size > 0
        viewModelEventRelay.accept(
            FindUsersViewModelEvent.GroupChallengeButtonUpdated(
                isGroupChallengeButtonVisible,
                groupChallengeInvites.size,
                remainingInvites - groupChallengeInvites.size
            )
        )

        val inviteStatus = when (userInfo.followStatus) {
            FollowStatus.INVITED -> "Invite"
            FollowStatus.INVITE -> "Invited"
            else -> ""
        }
        logInvitePressed(
            user.rkId,
            inviteStatus,
            SocialConnectionType.fromSocialNetworkStatus(
                (userInfo.user as? CalleVelFriend)?.socialNetworkStatusTypeFollow,
                (userInfo.user as? CalleVelFriend)?.socialNetworkStatusTypeFollowed
            )
        )
    }

    private fun logFollowPressed(rkId: Long, isRequest: Boolean) {
        // Search mode wins over the tab: search gives SEARCH_RESULTS, then the contacts tab gives
        // CONTACTS, and every other case logs FACEBOOK; the unfollow and requested loggers use the
        // same rule.
        val locationCTA = when {
            inSearchMode -> FollowButtonLocationCTA.SEARCH_RESULTS
            isContactsTabSelected() -> FollowButtonLocationCTA.CONTACTS
            else -> FollowButtonLocationCTA.FACEBOOK
        }
        val event: EventNameAndProperties = ActionEventNameAndProperties.FollowButtonPressed(
            rkId,
            isRequest,
            locationCTA
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logUnfollowPressed(rkId: Long) {
        val locationCTA = when {
            inSearchMode -> FollowButtonLocationCTA.SEARCH_RESULTS
            isContactsTabSelected() -> FollowButtonLocationCTA.CONTACTS
            else -> FollowButtonLocationCTA.FACEBOOK
        }
        val event: EventNameAndProperties = ActionEventNameAndProperties.FollowingButtonPressed(
            rkId,
            locationCTA.string
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logRequestedPressed(rkId: Long) {
        val locationCTA = when {
            inSearchMode -> FollowButtonLocationCTA.SEARCH_RESULTS
            isContactsTabSelected() -> FollowButtonLocationCTA.CONTACTS
            else -> FollowButtonLocationCTA.FACEBOOK
        }
        val event: EventNameAndProperties = ActionEventNameAndProperties.RequestedButtonPressed(
            rkId,
            locationCTA.string
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logInvitePressed(
        rkId: Long,
        action: String,
        connectionType: SocialConnectionType
    ) {
        // The connection type passed here is the one logInvitePressed's caller derives from the
        // user's two social network statuses.
        val event: EventNameAndProperties = ActionEventNameAndProperties.InviteToGroupChallengeButtonPressed(
            rkId,
            action,
            connectionType.string
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logSearchBarPressed() {
        val event: EventNameAndProperties = ActionEventNameAndProperties.FriendsSearchBarPressed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logTabClicked() {
        // Only selecting the contacts tab is logged.
        if (isContactsTabSelected()) {
            val event: EventNameAndProperties = ActionEventNameAndProperties.ContactsTabPressed()
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }

    private fun logConnectCtaPressed(buttonType: ConnectToFollowCtaType) {
        // Only the contacts call-to-action is logged, as a permission button press.
        if (buttonType == ConnectToFollowCtaType.CONNECT_CONTACTS) {
            val event: EventNameAndProperties = ActionEventNameAndProperties.PermissionButtonPressed("contacts")
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }

    /**
     * Runs a follow, unfollow or cancel request and shows the user's cell with the status the
     * server returned.
     */
    private fun takeRequestAction(request: Maybe<CalleVelFriend>) {
        // Only a success updates the cell; a failed or empty request only logs, so the cell keeps
        // its previous state.
        disposables.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { user -> onUserInfoUpdated(getUserInformation(user, currentlyFollowingMap)) },
                    { LogUtil.e(TAG, "Error updating follow status", it) }
                )
        )
    }

    private fun onUserInfoUpdated(user: UserInformation) {
        // Units are read at emit time so distance subtitles follow the current preference.
        val distanceUnits = preferences.distanceUnits
        viewModelEventRelay.accept(
            FindUsersViewModelEvent.UserInfoUpdated(
                user,
                distanceUnits
            )
        )
    }

    /**
     * Every list defaults to empty so callers pass only the sections that apply to the tab.
     */
    private fun updateAdapter(
        callevelList: MutableList<UserInformation> = ArrayList(),
        contactsList: MutableList<UserInformation> = ArrayList(),
        followersList: MutableList<UserInformation> = ArrayList(),
        followingList: MutableList<UserInformation> = ArrayList()
    ) {
        // Emitted before any UsersFound so the view can reset the tab's sections first.
        viewModelEventRelay.accept(FindUsersViewModelEvent.TabResultsUpdated)
        val distanceUnits = preferences.distanceUnits

        // The lists are sorted in place, so callevelUsers and nonCallevelUsers are left sorted
        // as well.
        callevelList.sortWith(alphabeticalComparator)
        contactsList.sortWith(alphabeticalComparator)
        followersList.sortWith(alphabeticalComparator)
        followingList.sortWith(alphabeticalComparator)
        // Each section is sent only when its list is non-empty, in the fixed order CalleVel,
        // contacts, followers, following.
        if (callevelList.isNotEmpty()) {
            viewModelEventRelay.accept(
                FindUsersViewModelEvent.UsersFound(
                    callevelList,
                    AdapterSectionType.CALLEVEL,
                    4,
                    currentSelectedTab,
                    distanceUnits
                )
            )
        }
        // The contacts section is shown only while the contacts tab is selected, even when
        // non-CalleVel users were loaded.
        if (contactsList.isNotEmpty() && isContactsTabSelected()) {
            viewModelEventRelay.accept(
                FindUsersViewModelEvent.UsersFound(
                    contactsList,
                    AdapterSectionType.CONTACTS,
                    5,
                    currentSelectedTab,
                    distanceUnits
                )
            )
        }
        if (followersList.isNotEmpty()) {
            viewModelEventRelay.accept(
                FindUsersViewModelEvent.UsersFound(
                    followersList,
                    AdapterSectionType.FOLLOWERS,
                    9,
                    currentSelectedTab,
                    distanceUnits
                )
            )
        }
        if (followingList.isNotEmpty()) {
            viewModelEventRelay.accept(
                FindUsersViewModelEvent.UsersFound(
                    followingList,
                    AdapterSectionType.FOLLOWING,
                    10,
                    currentSelectedTab,
                    distanceUnits
                )
            )
        }
    }

    /**
     * Picks one view in priority order: search results, then the connect view (contacts tab
     * without permission), then the blank slate (friends tab with no follows), then
     * ErrorType.NO_CONTACTS_FOUND (contacts tab with both lists empty), then the list. For
     * example, the contacts tab without permission outside search shows ShowConnectView.
     */
    private fun updateMainViews() {
        val recyclerViewVisibility = inSearchMode
        if (recyclerViewVisibility) {
            viewModelEventRelay.accept(FindUsersViewModelEvent.ShowRecyclerView(recyclerViewVisibility))
        } else if (isContactsTabSelected() && !hasContactsPermission()) {
            viewModelEventRelay.accept(FindUsersViewModelEvent.ShowConnectView(FindUsersTabType.CONTACTS.tabPosition))
        } else if (isFriendsTabSelected() && myFollowers.isEmpty() && myFollowing.isEmpty()) {
            viewModelEventRelay.accept(FindUsersViewModelEvent.ShowBlankSlate)
        } else if (callevelUsers.isEmpty() && isContactsTabSelected() && nonCallevelUsers.isEmpty()) {
            viewModelEventRelay.accept(FindUsersViewModelEvent.Error(ErrorType.NO_CONTACTS_FOUND))
        } else if (!callevelUsers.isEmpty()) {
            viewModelEventRelay.accept(FindUsersViewModelEvent.ShowRecyclerView(inSearchMode))
        } else {
            viewModelEventRelay.accept(FindUsersViewModelEvent.ShowRecyclerView(inSearchMode))
        }
    }

    /**
     * Passes the dialog data to the view; the unfollow itself runs later through handleRemoveUser.
     */
    private fun confirmUnfollow(dialogInfo: UnfollowConfirmationDto) {
        viewModelEventRelay.accept(FindUsersViewModelEvent.ConfirmUnfollow(dialogInfo))
    }

    /**
     * In a group challenge the follow map is ignored: status is INVITED if the user is queued and
     * INVITE otherwise, with a distance subtitle and 0 mutual followers. So every search hit goes
     * to the non-suggested section, and every cell click toggles an invite instead of a follow.
     */
    override fun getUserInformation(user: Friend, currentFollowers: Map<Long, String>): UserInformation {
        return when (searchType) {
            SearchType.GROUP_CHALLENGE -> {
                val followStatus =
                    if (groupChallengeInvites.contains(user)) FollowStatus.INVITED else FollowStatus.INVITE
                UserInformation(
                    user,
                    followStatus,
                    UserSubtitleType.DISTANCE,
                    null,
                    0
                )
            }
            else -> super.getUserInformation(user, currentFollowers)
        }
    }

    /**
     * Toggles the user in groupChallengeInvites using its contains and remove checks, so a second
     * tap removes the invite, and returns the same user.
     */
    private fun handleGroupChallengeInvite(user: CalleVelFriend): Friend {
        if (groupChallengeInvites.contains(user)) {
            groupChallengeInvites.remove(user)
        } else {
            groupChallengeInvites.add(user)
        }
        return user
    }

    /**
     * Unfollow Interface
     */
    override fun refreshUnfollowedUser(user: CalleVelFriend): Completable {
        // Deferred until subscribed; it refreshes the cell with the user as given, with no network
        // call.
        return Completable.fromAction {
            takeRequestAction(Maybe.just(user))
        }
    }

    /**
     * Override functions for BaseFollowListViewModel
     */
    override fun getInviteLink(): Maybe<String> {
        return when (searchType) {
            SearchType.GROUP_CHALLENGE -> {
                // While a link request is running, further calls get an empty Maybe; doFinally
                // clears the flag on success, error or disposal.
                if (!isCreatingInvitationLink) {
                    // Set to true so that we don't make this call more than once
                    isCreatingInvitationLink = true
                    val createChallengeObservable = webService
                        .createFriendChallengeInvite(challengeId)
                        .toMaybe()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.inviteUrl }
                        .doFinally { isCreatingInvitationLink = false }
                    createChallengeObservable
                } else {
                    Maybe.empty()
                }
            }
            else -> {
                // Other search types use the inherited invite link.
                super.getInviteLink()
            }
        }
    }

    override fun cancelFollowRequest(user: CalleVelFriend): Maybe<CalleVelFriend> {
        // Logged when the Maybe is built, before it is subscribed and whatever the result.
        logRequestedPressed(user.rkId)
        return super.cancelFollowRequest(user)
    }

    override fun followUser(calleVelFriend: CalleVelFriend, follow: Boolean): Maybe<CalleVelFriend> {
        // Logs the follow press before delegating, with follow recorded as whether it was a
        // request.
        logFollowPressed(calleVelFriend.rkId, follow)
        return super.followUser(calleVelFriend, follow)
    }

    override fun unfollowUser(calleVelFriend: CalleVelFriend): Maybe<CalleVelFriend> {
        // Logged before delegating, whether or not the unfollow later succeeds.
        logUnfollowPressed(calleVelFriend.rkId)
        return super.unfollowUser(calleVelFriend)
    }

    override fun handleButtonClicked(user: CalleVelFriend?, isFullyFollowed: Boolean): FollowButtonActionTaken {
        // In a group challenge a non-null user is toggled in the invite queue; a null user, or any
        // other search type, uses the inherited follow handling.
        return if (searchType == SearchType.GROUP_CHALLENGE && user != null) {
            FollowButtonActionTaken.GroupChallengeInviteQueued(
                handleGroupChallengeInvite(user)
            )
        } else {
            super.handleButtonClicked(user, isFullyFollowed)
        }
    }

    override fun inviteUser(): Maybe<CalleVelFriend> {
        // The invite is delivered to the view through InviteRequested; nothing is returned to the caller
        val inviteLinkMaybe = getInviteLink()
        // Only a produced link reaches the view, tagged with request code 13909; an empty Maybe
        // sends nothing and an error is only logged.
        disposables.add(
            inviteLinkMaybe
                .subscribe(
                    { inviteLink ->
                        viewModelEventRelay.accept(
                            FindUsersViewModelEvent.InviteRequested(
                                13909,
                                inviteLink
                            )
                        )
                    },
                    { _ ->
                        LogUtil.e(TAG, "Error generating invite link.")
                    }
                )
        )
        // The caller gets no user back, so nothing runs in takeRequestAction for an invite.
        return Maybe.empty()
    }

    override fun onCleared() {
        // Disposes every subscription before the base class clears its own state.
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        /**
         * Log tag shared by every LogUtil.e call in this class.
         */
        internal val TAG: String = FindUsersViewModel::class.java.simpleName
    }
}
