/*
 * Drives a find-friends screen: it loads friend suggestions, runs user searches, sorts the results
 * into adapter sections, and tracks accept, add, remove and invite actions until they are sent.
 * Suggestions go from processFriendsSuggestions into friendsLoaded, then through
 * filterAllSuggestions into friendsListed and friendsNotUsingCallevel, and updateAdapter redraws
 * contactsAdapter from those lists. Search text goes through queryTextSubject, is debounced, and
 * is sent to findUsers, and onGetUsersResponse fills searchAdapter. Both adapters share the
 * currentFriends map, which accepts and removals change in place. onCreate must run first to start
 * the search stream and the load, onStop sends accepted requests, and onDestroy disposes the
 * tracked subscriptions.
 */
package com.ixmevel.callevel.friends.add

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Patterns
import android.view.inputmethod.EditorInfo
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.api.responses.CreateInvitationLinkResponse
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.core.permissions.Permission
import com.ixmevel.callevel.core.permissions.PermissionsFacilitatorType
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.friends.FriendCellListener
import com.ixmevel.callevel.friends.data.manager.FriendsManager
import com.ixmevel.callevel.friends.data.model.AndroidFriend
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.google.common.base.Optional
import com.google.gson.JsonArray
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * currentFriends maps an RK id to a display name and is the same map handed to both adapters, so
 * changes made here show in them. remainingInvites is passed to the adapters, the profile screen
 * and the invite button text.
 */
class FindFriendsPresenter(
    internal val activity: FindFriendsActivityType,
    private val challengeId: String?,
    private val friendFlow: FriendFlowCustomization,
    private val preferences: RKPreferenceManager,
    private val friendsManager: FriendsManager,
    private val permissionsFacilitator: PermissionsFacilitatorType,
    private val requestQueue: FriendRequestQueue,
    private val eventLogger: EventLogger,
    private val currentFriends: HashMap<Long, String>,
    private var remainingInvites: Int,
    val loggableType: LoggableType,
    val viewEventName: String,
) : FriendCellListener {
    /**
     * Tab 0 is contacts and tab 1 is Facebook. Any other value makes both isShowing getters false,
     * and filtering then takes the non-Facebook branch.
     */
    private var currentSelectedTab: Int = 0
    /**
     * Only the search stream and the suggestions load are added here. The invite-link,
     * remove-friend and push-request subscriptions are not tracked.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Set after an SMS or email invite returns. It keeps the group-challenge send button visible
     * even when the request queue is empty.
     */
    private var hasInvitedViaInvitationLink = false
    /**
     * Guards inviteLink so that only one link request is in flight. It is set when the property is
     * read and cleared in doFinally.
     */
    private var isCreatingInvitationLink = false
    /**
     * True only after an email-shaped search returned nothing. Each text change resets it, and it
     * selects the invite branch in onInviteClicked and the button text.
     */
    private var isSearchingNewEmail = false
    /**
     * Set by the keyboard's Done action and read once when the search view loses focus. It decides
     * whether that blur also leaves search mode.
     */
    private var doneWasClicked = false

    /**
     * Requests accepted during this session, held until onStop pushes them. Membership uses Friend
     * equality.
     */
    private val acceptFriendRequestsSet = HashSet<Friend?>()
    private val pendingFriendRequestsSet = HashSet<Friend?>()
    /**
     * Keyed by RK id when it is positive and otherwise by the friend's own id, so a later
     * suggestion with the same key replaces an earlier one.
     */
    private val friendsLoaded = LinkedHashMap<Long, Friend>()

    /**
     * Friends that have an RK id and match the selected tab. This list, not friendsLoaded, is what
     * updateAdapter draws.
     */
    private val friendsListed = ArrayList<Friend>()
    private val friendsNotUsingCallevel = ArrayList<Friend>()
    /**
     * Holds the last search response so that repopulateUsers can redraw the search list after a
     * local state change without a new request.
     */
    private val getUsersResponse = ArrayList<Friend>()

    /**
     * Orders by name without regard to case. A null friend or null name sorts after every named
     * friend.
     */
    private val alphabeticalComparator =
        Comparator<Friend?> { friend1, friend2 -> compareByName(friend1, friend2) }

    enum class OptionItemSelection {
        Home,
        ShareCallevel
    }

    /**
     * Changed only through compareAndSetInSearchMode. While it is false, typed text is not sent to
     * the search stream.
     */
    private var inSearchMode = false
    private var queryTextSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Debouncing means only the text left after 300 ms of quiet is searched, so typing "ann"
     * quickly sends one request. Each search produces an action that is applied later, and a
     * failed search becomes an action that shows NoConnection. Because errors are turned into
     * values, one failed request does not end the stream, and later queries still run.
     */
    private fun initializeSearchQuerySubscription() {
        val searchObservable = queryTextSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapSingle {
                // Without onErrorReturn, the first network error would terminate the outer
                // subscription and all later typing would be ignored.
                this.buildSearchResponseObservable(it)
                    .onErrorReturn { e ->
                        LogUtil.e(TAG, "Error searching for users", e)
                        val onSearchError: () -> Unit = {
                            activity.showError(FindFriendsActivityType.ErrorMessage.NoConnection)
                        }
                        onSearchError
                    }
            }

        // The adapter is cleared before the action runs, so each response or error replaces the
        // previous results instead of being appended to them.
        val searchSubscription = searchObservable.subscribe(
            { onPreSearchAction ->
                this.searchAdapter.clearItems()
                onPreSearchAction.invoke()
            },
        ) { e -> LogUtil.e(TAG, "Error searching for users", e) }

        compositeDisposable.add(searchSubscription)
    }

    /**
     * Returns the result handling as a deferred action rather than applying it directly. This lets
     * the subscriber clear searchAdapter first. The loading view appears when the request is
     * subscribed.
     */
    internal fun buildSearchResponseObservable(query: String): Single<() -> Unit> {
        return WebServiceFactory.getRKWebService(activity.context)
            .findUsers(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { activity.showLoadingView() }
            .map { { onGetUsersResponse(it.users) } }
    }

    /**
     * Tells the activity whether contacts may be read, so it can choose its sources. Results are
     * delivered on the main thread to processFriendsSuggestions.
     */
    private fun getFriendsSuggestions() {
        val getFriendSuggestionsSub = activity.getFriendSuggestionsObservable(
            friendFlow,
            permissionsFacilitator.checkPermission(Permission.READ_CONTACTS)
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { friendsList -> this.processFriendsSuggestions(friendsList) },
                { e ->
                    LogUtil.e(TAG, "Error trying to fetch friends to add", e)
                    activity.showError(FindFriendsActivityType.ErrorMessage.NoConnection)
                })
        compositeDisposable.add(getFriendSuggestionsSub)
    }

    /**
     * Each read builds a fresh Maybe. While a link is still being created it returns an empty
     * Maybe, so the caller's success callback does not run and no second request is made. The
     * guard is released when the returned Maybe finishes, fails or is disposed.
     */
    private val inviteLink: Maybe<String>
        get() {
            return if (!isCreatingInvitationLink) {
                isCreatingInvitationLink = true
                // The request depends on the flow, and challengeId is used only for
                // group-challenge invites.
                val observable = when (friendFlow) {
                    FriendFlowCustomization.GROUP_CHALLENGE_INVITATION -> WebServiceFactory.getRKWebService(
                        activity.context
                    ).createFriendChallengeInvite(challengeId)

                    FriendFlowCustomization.FRIEND_INVITE -> WebServiceFactory.getRKWebService(
                        activity.context
                    ).createFriendInvite()
                }

                observable
                    .toMaybe()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { response: CreateInvitationLinkResponse -> response.inviteUrl }
                    .doFinally { isCreatingInvitationLink = false }
            } else {
                Maybe.empty()
            }
        }

    /**
     * Rebuilds friendsLoaded from scratch, so friends that are no longer suggested disappear. For
     * example, a friend with RK id 42 is stored under 42, and a contact with RK id 0 and id 7 is
     * stored under 7. A null entry throws at the !! check.
     */
    internal fun processFriendsSuggestions(friendSuggestions: List<Friend?>) {
        friendsLoaded.clear()
        for (friend in friendSuggestions) {
            if (friend!!.getRkId() > 0) {
                friendsLoaded[friend.getRkId()] = friend
            } else {
                friendsLoaded[friend.id] = friend
            }
        }

        filterAllSuggestions()
    }

    /**
     * Those with an RK id are filtered by the selected tab into friendsListed. Those without go to
     * friendsNotUsingCallevel only when not Facebook-connected, whatever the tab.
     */
    private fun filterAllSuggestions() {
        // Despite its name, this list takes every friend with a positive RK id, whether or not
        // they are Facebook-connected. The tab filter sorts them afterwards.
        val friendsLoadedFacebook = ArrayList<Friend>()
        val friendsLoadedWithoutRKId = ArrayList<Friend>()
        for (friend in friendsLoaded.values) {
            if (friend.getRkId() > 0) {
                friendsLoadedFacebook.add(friend)
            } else {
                friendsLoadedWithoutRKId.add(friend)
            }
        }

        friendsListed.clear()
        friendsListed.addAll(filterUsersBySelectedTab(friendsLoadedFacebook))

        friendsNotUsingCallevel.clear()
        // filterNonPhoneNumberContacts appends, so the clear above must run first or entries would
        // be duplicated on every call.
        if (friendsLoadedWithoutRKId.size > 0) {
            filterNonPhoneNumberContacts(friendsLoadedWithoutRKId)
        }

        // The adapter is redrawn before the main views so that the choice between the list and the
        // empty-state error sees current data.
        updateAdapter()
        updateMainViews()
    }

    /**
     * Both adapters are built here before the init block runs, because Kotlin runs property
     * initializers and init blocks in the order they are declared.
     */
    val searchAdapter: FriendsAdapter = FriendsAdapter(this, remainingInvites)
    val contactsAdapter: FriendsAdapter = FriendsAdapter(this, remainingInvites)

    /**
     * Both adapters receive the same currentFriends instance, so an accept or removal recorded
     * here affects how both adapters see friendship.
     */
    init {
        searchAdapter.setFriendFlowCustomization(friendFlow)
        searchAdapter.setCurrentFriends(currentFriends)
        contactsAdapter.setFriendFlowCustomization(friendFlow)
        contactsAdapter.setCurrentFriends(currentFriends)
    }

    val isShowingContactsTab: Boolean
        get() = currentSelectedTab == 0

    val isShowingFacebookTab: Boolean
        get() = currentSelectedTab == 1

    /**
     * Comparing with Boolean.TRUE treats a null isFacebookConnected as not connected, so such
     * users appear only on the contacts tab.
     */
    private fun filterUsersBySelectedTab(users: List<Friend>): List<Friend> {
        return if (isShowingFacebookTab) {
            users.filter { u -> java.lang.Boolean.TRUE == u.isFacebookConnected }
        } else {
            users.filter { u -> java.lang.Boolean.TRUE != u.isFacebookConnected }
        }
    }

    /**
     * Only users who are not Facebook-connected are kept, whichever tab is shown.
     */
    private fun filterNonPhoneNumberContacts(users: List<Friend>) {
        friendsNotUsingCallevel.addAll(users.filter { u -> java.lang.Boolean.TRUE != u.isFacebookConnected })
    }

    /**
     * Splits the results into three sections. Suggested users come first with id 7, current
     * friends use id 6, and everyone else uses id 8. When an email search returns nothing, the
     * screen switches to inviting that address. Any other empty result shows NoSearchResults.
     */
    internal fun onGetUsersResponse(users: List<Friend>) {
        // The copy is needed because repopulateUsers passes getUsersResponse itself, which is
        // cleared on the next line.
        val friendsResults = ArrayList(users)

        getUsersResponse.clear()
        getUsersResponse.addAll(friendsResults)

        val fbResults: MutableList<Friend> = ArrayList()
        val fbContacts: MutableList<Friend> = ArrayList()
        formatSearchResults(friendsResults, fbResults, fbContacts)

        val searchTerm = activity.searchText
        // The check uses the search box text at the time the response arrives, not necessarily the
        // query that produced it.
        val isSearchingEmail = Patterns.EMAIL_ADDRESS.matcher(searchTerm).matches()

        if (!friendsResults.isEmpty() || !fbResults.isEmpty() || !fbContacts.isEmpty()) {
            if (friendsResults.size > 0) {
                activity.addAdapterSection(
                    searchAdapter,
                    FindFriendsActivityType.AdapterSection.Suggested,
                    7L
                )
                searchAdapter.addFriends(friendsResults, true)
            }

            if (fbResults.size > 0) {
                activity.addAdapterSection(searchAdapter, FindFriendsActivityType.AdapterSection.Friends, 6L)
                searchAdapter.addFriends(fbResults, true)
            }

            if (fbContacts.size > 0) {
                activity.addAdapterSection(searchAdapter, FindFriendsActivityType.AdapterSection.Other, 8L)
                searchAdapter.addFriends(fbContacts, true)
            }

            // Logged only when the email search found exactly one user. For example, a single
            // current friend gives suggested=0 and friends=1, so FriendEmailFound receives false.
            if (isSearchingEmail && friendsResults.size + fbResults.size + fbContacts.size == 1) {
                val actionEventNameAndProperties: EventNameAndProperties =
                    ActionEventNameAndProperties.FriendEmailFound(
                        friendsResults.size == 1
                    )

                eventLogger.logEventExternal(
                    actionEventNameAndProperties.name,
                    actionEventNameAndProperties.properties
                )
            }

            activity.showRecyclerView()
        } else if (isSearchingEmail) {
            isSearchingNewEmail = true
            activity.showQueryError(searchTerm)
            syncBottomButtonState()
        } else {
            activity.showError(FindFriendsActivityType.ErrorMessage.NoSearchResults)
            syncBottomButtonState()
        }
    }

    /**
     * Sorts the results and removes the signed-in user. It then copies avatar, fbuid and email
     * from a loaded suggestion with the same RK id into any field that is empty. Finally it moves
     * current friends and unsuggested users into the two output lists, so resultFriends keeps only
     * suggested users. All three lists stay in sorted order.
     */
    private fun formatSearchResults(
        resultFriends: MutableList<Friend>,
        resultFacebookFriends: MutableList<Friend>,
        resultFacebookContacts: MutableList<Friend>
    ) {
        resultFriends.sortWith(alphabeticalComparator)
        // Takes a value from the already loaded friend only where the search result has none
        val shouldReplace = { current: Any?, loaded: Any? -> current == null && loaded != null }
        // The index advances only when an entry is kept, because removeAt shifts the next entry
        // into slot i. For example, with [self, A (a friend), B (a contact)], self is removed, A
        // moves to the friends list, and B stays, which raises i to 1 and ends the loop.
        var i = 0
        while (i < resultFriends.size) {
            val friend = resultFriends[i]

            if (friend.getRkId() == preferences.userId.toLong()) {
                resultFriends.removeAt(i)
            } else {
                val fullFriend = friendsLoaded[friend.getRkId()]

                if (fullFriend != null) {
                    if (shouldReplace(friend.avatarURI, fullFriend.avatarURI)) {
                        friend.avatarURI = fullFriend.avatarURI
                    }
                    if (shouldReplace(friend.fbuid, fullFriend.fbuid)) {
                        friend.fbuid = fullFriend.fbuid
                    }
                    if (shouldReplace(friend.emailAddress, fullFriend.emailAddress)) {
                        friend.emailAddress = fullFriend.emailAddress
                    }
                }

                // Friendship is checked before suggestion, so a current friend who is also a
                // contact goes to the friends section.
                if (friend.isFriend(currentFriends)) {
                    resultFacebookFriends.add(resultFriends.removeAt(i))
                } else if (isFriendSuggested(friend)) {
                    i++
                } else {
                    resultFacebookContacts.add(resultFriends.removeAt(i))
                }
            }
        }
    }

    /**
     * A user counts as suggested if they are a Facebook friend, a contact, or share a mutual
     * friend with currentFriends.
     */
    private fun isFriendSuggested(friend: Friend): Boolean {
        return friend.isFacebookFriend || friend.isContact || friend.hasMutualFriends(currentFriends)
    }

    /**
     * Moves the friend from pending to accepted and records them in currentFriends so both
     * adapters show them as a friend. In search mode the stored response is redrawn. Otherwise the
     * friend is dropped from the suggestions, using the RK id for CalleVelFriend and the plain id
     * for anyone else. The request itself is pushed in onStop.
     */
    override fun onAcceptFriendRequestClicked(friend: Friend) {
        acceptFriendRequestsSet.add(friend)
        pendingFriendRequestsSet.remove(friend)
        currentFriends[friend.getRkId()] = friend.name

        if (friend is CalleVelFriend) {
            friend.socialNetworkStatusTypeFollow = SocialNetworkStatus.FRIENDS
        }
        if (inSearchMode) {
            repopulateUsers()
        } else {
            if (friend is CalleVelFriend) {
                friendsLoaded.remove(friend.getRkId())
            } else {
                friendsLoaded.remove(friend.id)
            }
            filterAllSuggestions()
        }
    }

    /**
     * In the group-challenge flow, a user with an RK id goes into friendsLoaded, which reaches the
     * list at the next filterAllSuggestions. An email-only user is added straight to
     * friendsNotUsingCallevel. Users already present in contactsAdapter are skipped. In the friend
     * flow, users with an RK id are marked pending, and users without one are invited by an SMS
     * link.
     */
    override fun onAddFriendClicked(friend: Friend) {
        if (friendFlow == FriendFlowCustomization.GROUP_CHALLENGE_INVITATION) {
            if (friend.getRkId() > 0 && contactsAdapter.getFriendByRkId(friend.getRkId()) == null) {
                friendsLoaded[friend.getRkId()] = friend
                updateAdapter()
            } else if (friend.emailAddress != null && contactsAdapter.getFriendByEmail(friend.emailAddress) == null) {
                friendsNotUsingCallevel.add(friend)
                updateAdapter()
            }
            syncBottomButtonState()
        } else if (friend.getRkId() > 0) {
            pendingFriendRequestsSet.add(friend)
            if (friend is CalleVelFriend) {
                friend.socialNetworkStatusTypeFollow = SocialNetworkStatus.REQUEST_PENDING
            }
        } else {
            inviteUser()
            updateAdapter()
        }
    }

    /**
     * Handles the profile screen's result. Once the shared queue holds 100 or more requests,
     * further adds are ignored, but removals still go through. A missing or non-positive userId
     * does nothing, and the user is looked up in contactsAdapter first, then in searchAdapter.
     */
    private fun handleFriendCheckResult(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_FRIEND_ADDED && requestQueue.pendingRequestsCount() >= MAX_REQUEST_COUNT) {
            return
        }

        if (resultCode == RESULT_FRIEND_ADDED || resultCode == RESULT_FRIEND_REMOVED) {
            val userId = data?.getLongExtra("userId", 0)
            if (userId == null || userId <= 0) {
                return
            }

            var friend = contactsAdapter.getFriendByRkId(userId)
            if (friend == null) {
                friend = searchAdapter.getFriendByRkId(userId)
            }

            if (friend != null) {
                if (resultCode == RESULT_FRIEND_ADDED) {
                    requestQueue.enqueue(friend)
                    // Reuses the click handlers so that a result from the profile screen updates
                    // state the same way a tap in the list would.
                    onAddFriendClicked(friend)
                } else {
                    requestQueue.dequeue(friend)
                    onRemoveFriendClicked(friend)
                }

                if (inSearchMode) {
                    searchAdapter.notifyFriendItemChanged(userId)
                } else {
                    contactsAdapter.notifyFriendItemChanged(userId)
                }
            }
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the view still runs its default Done
     * handling.
     */
    fun onEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doneWasClicked = true
        }
        return false
    }

    /**
     * In the group flow, a new email address is queued as an email-only friend and search is
     * closed. Otherwise the click logs the event and closes with RESULT_OK. In the friend flow
     * with a new email, the button stays disabled until the link request ends, and on success the
     * email invite screen opens.
     */
    fun onInviteClicked() {
        if (friendFlow == FriendFlowCustomization.GROUP_CHALLENGE_INVITATION) {
            if (isSearchingNewEmail) {
                val emailAddress = activity.searchText
                if (contactsAdapter.getFriendByEmail(emailAddress) == null) {
                    val friend: Friend = AndroidFriend()
                    friend.emailAddress = emailAddress
                    requestQueue.enqueue(friend)
                    onAddFriendClicked(friend)
                    contactsAdapter.notifyFriendItemChangedByEmail(emailAddress)
                }
                activity.exitSearchMode()
            } else {
                activity.putAnalytics("Send Invites", "true")

                eventLogger.logClickEvent(
                    "Send Invites",
                    viewEventName,
                    Optional.of(loggableType),
                    Optional.absent(),
                    Optional.absent()
                )
                activity.dismiss(Activity.RESULT_OK)
            }
        } else if (isSearchingNewEmail) {
            activity.setInviteButtonEnabled(false)

            val inviteLink = inviteLink
                .doOnTerminate { activity.setInviteButtonEnabled(true) }

            inviteLink.subscribe(
                { s -> activity.launchEmailInviteActivity(REQUEST_SEND_EMAIL_URL, s) },
            ) { e -> LogUtil.e(TAG, "Unable to create invitation link", e) }
        }
    }

    /**
     * Without contacts permission, nothing is loaded and only the main views are refreshed, which
     * on the contacts tab shows the connect view.
     */
    private fun checkPermissionsAndRun() {
        if (permissionsFacilitator.checkPermission(Permission.READ_CONTACTS)) {
            activity.showLoadingView()
            getFriendsSuggestions()
        } else {
            updateMainViews()
        }
    }

    /**
     * Returns the flag as read after exitSearchMode has returned. It returns false when not in
     * search mode.
     */
    fun onBackPressed(): Boolean {
        if (inSearchMode) {
            activity.exitSearchMode()
        }

        return inSearchMode
    }

    /**
     * Users without an RK id cannot open a profile. The friend argument is true for requests
     * accepted in this session as well as for entries in currentFriends.
     */
    override fun onCellClicked(friend: Friend) {
        if (friend.getRkId() != 0L) {
            activity.launchProfileActivity(
                RESULT_FRIEND_CHECK_PROFILE,
                friend,
                remainingInvites,
                friendFlow == FriendFlowCustomization.GROUP_CHALLENGE_INVITATION,
                acceptFriendRequestsSet.contains(friend) || friend.isFriend(currentFriends),
                pendingFriendRequestsSet.contains(friend),
                isFriendSuggested(friend)
            )

            activity.putAnalytics("Profile Clicked", "true")

            eventLogger.logClickEvent(
                "Profile Clicked",
                viewEventName,
                Optional.of(loggableType),
                Optional.absent(),
                Optional.absent()
            )
        }
    }

    /**
     * The search subscription is set up before loading starts, so searchAdapter and the stream
     * exist before any results arrive.
     */
    fun onCreate() {
        activity.setUserInfo(preferences.fullName, preferences.email)
        syncBottomButtonState()

        initializeSearchQuerySubscription()
        checkPermissionsAndRun()
    }

    /**
     * After dispose, the composite rejects new subscriptions, so this presenter cannot be
     * restarted.
     */
    fun onDestroy() {
        compositeDisposable.dispose()
    }

    /**
     * Always reports the item as handled. Home leaves search first and then dismisses the screen.
     */
    fun onOptionsItemSelected(item: OptionItemSelection): Boolean {
        when (item) {
            OptionItemSelection.Home -> {
                if (inSearchMode) {
                    activity.exitSearchMode()
                }
                activity.dismiss(null, true)
            }

            OptionItemSelection.ShareCallevel -> {
                activity.launchShareCallevelActivity()

                val properties = mutableMapOf<String, String>()
                properties["Source"] = "Add Friends"
                eventLogger.logEvent(
                    "Share App",
                    EventType.SHARE,
                    Optional.of(loggableType),
                    Optional.of(properties),
                    Optional.absent()
                )
            }
        }

        return true
    }

    /**
     * In the group flow a removal only updates the send button, because the queue change happens
     * in handleFriendCheckResult. In the friend flow, the removal request is sent only after the
     * user confirms the dialog.
     */
    override fun onRemoveFriendClicked(friend: Friend) {
        if (friendFlow == FriendFlowCustomization.GROUP_CHALLENGE_INVITATION) {
            syncBottomButtonState()
        } else {
            activity.showRemoveFriendAlertDialog {
                WebServiceFactory.getRKWebService(activity.context)
                    .removeFriend(friend.getRkId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response -> handleRemoveFriendWebServiceResponse(response, friend) },
                        { e -> LogUtil.e(TAG, "Unable to remove friend", e) })
            }
        }
    }

    /**
     * On success the friend is removed from currentFriends, the accepted set and FriendsManager,
     * and a CalleVelFriend is marked NOT_FRIENDS. The search list is redrawn whether or not the
     * call succeeded.
     */
    internal fun handleRemoveFriendWebServiceResponse(
        response: WebServiceResponse,
        friend: Friend
    ) {
        if (response.webServiceResult === WebServiceResult.Success) {
            val rkId = friend.rkId
            currentFriends.remove(rkId)
            acceptFriendRequestsSet.remove(friend)
            friendsManager.removeFriend(rkId)

            if (friend is CalleVelFriend) {
                (friend as CalleVelFriend).socialNetworkStatusTypeFollow =
                    SocialNetworkStatus.NOT_FRIENDS
            }
        } else {
            LogUtil.e(TAG, "Invalid WebServiceResult - Unable to remove friend")
        }
        repopulateUsers()
    }

    /**
     * Switches back to the contacts tab, because permission only affects that tab, and then
     * reloads.
     */
    fun onRequestPermissionsResult(requestCode: Int) {
        if (requestCode == Permission.READ_CONTACTS.requestCode) {
            currentSelectedTab = 0
            activity.changeTab(currentSelectedTab)
            checkPermissionsAndRun()
        }
    }

    /**
     * Replays the restored query. It reaches the search stream only if search mode is already on.
     */
    fun onRestoreInstanceState() {
        val searchText = activity.searchText

        if (searchText.isNotEmpty()) {
            onSearchViewTextChanged(searchText)
        }
    }

    /**
     * Gaining focus logs the search tap and enters search mode. Losing focus hides the keyboard,
     * and leaves search mode only if Done was pressed, after which the Done flag is reset for the
     * next time.
     */
    fun onSearchViewFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            eventLogger.logEvent(
                "$viewEventName - View",
                EventType.CLICK,
                Optional.of(loggableType),
                Optional.of(mapOf("Button Clicked" to "Search Callevel")),
                Optional.absent()
            )

            val actionEventNameAndProperties = ActionEventNameAndProperties.FriendsSearchBarPressed()

            eventLogger.logEventExternal(
                actionEventNameAndProperties.name,
                actionEventNameAndProperties.properties
            )

            activity.enterSearchMode()
        } else {
            if (doneWasClicked) {
                activity.exitSearchMode()
            }
            activity.hideKeyboard()
            doneWasClicked = false
        }
    }

    /**
     * Every edit clears the new-email state so that a stale invite button disappears at once, even
     * before the debounced search returns.
     */
    fun onSearchViewTextChanged(query: String) {
        isSearchingNewEmail = false
        syncBottomButtonState()

        if (inSearchMode) {
            queryTextSubject.onNext(query)
        }
    }

    /**
     * Accepted requests are sent with sourceType "2" when the friend has a non-empty fbuid and "4"
     * otherwise. The accepted set is not cleared here.
     */
    fun onStop() {
        if (friendFlow == FriendFlowCustomization.FRIEND_INVITE) {
            activity.sendQueuedFriendRequests(requestQueue)
        }

        if (!acceptFriendRequestsSet.isEmpty()) {
            val requestsArray = JsonArray()
            for (friend in acceptFriendRequestsSet) {
                val friendRequestJson = friend!!.serializeToJson()
                if (friend.fbuid != null && friend.fbuid != "") {
                    friendRequestJson.addProperty("sourceType", "2")
                } else {
                    friendRequestJson.addProperty("sourceType", "4")
                }

                requestsArray.add(friendRequestJson)
            }

            WebServiceFactory.getRKWebService(activity.context)
                .pushFriendRequest(requestsArray.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap(WebServiceUtil.webResultValidationSingle())
                .subscribe(RxUtils.LogErrorObserver(TAG, "Unable to push friend requests"))
        }
    }

    /**
     * Only refreshes the UI. The mode itself is changed through compareAndSetInSearchMode.
     */
    fun switchSearchMode() {
        if (inSearchMode) {
            activity.showUserInfo()
        }
        syncBottomButtonState()
    }

    /**
     * The connect view comes first. On the contacts tab, an error shows only when both lists are
     * empty, and the Facebook tab shows the list even when it is empty.
     */
    fun updateMainViews() {
        if (shouldShowConnectView()) {
            activity.showConnectView()
        } else if (friendsListed.isEmpty()) {
            if (isShowingContactsTab && friendsNotUsingCallevel.isEmpty()) {
                activity.showError(FindFriendsActivityType.ErrorMessage.NoContactsFound)
            } else {
                activity.showRecyclerView()
            }
        } else {
            activity.showRecyclerView()
        }
    }

    /**
     * Refilters the suggestions for the new tab before logging which tab was chosen.
     */
    fun updateTab(tabPosition: Int) {
        this.currentSelectedTab = tabPosition
        filterAllSuggestions()

        if (isShowingContactsTab) {
            val actionEventNameAndProperties = ActionEventNameAndProperties.ContactsTabPressed()

            eventLogger.logEventExternal(
                actionEventNameAndProperties.name,
                actionEventNameAndProperties.properties
            )
        } else {
            val actionEventNameAndProperties = ActionEventNameAndProperties.FacebookTabPressed()

            eventLogger.logEventExternal(
                actionEventNameAndProperties.name,
                actionEventNameAndProperties.properties
            )
        }
    }

    /**
     * The SMS screen opens only if a link is produced. While an earlier request is still pending,
     * the empty Maybe means nothing opens.
     */
    private fun inviteUser() {
        activity.putAnalytics("invite.using.sms.email", "true")
        eventLogger.logClickEvent(
            "invite.using.sms.email",
            viewEventName,
            Optional.of(loggableType),
            Optional.absent(),
            Optional.absent()
        )

        val inviteLink = inviteLink

        inviteLink.subscribe(
            { s -> activity.launchSmsInviteActivity(REQUEST_SEND_SMS, s!!) },
        ) { e -> LogUtil.e(TAG, "Unable to create invitation link", e) }
    }

    /**
     * Does nothing before the first search response, so accepts made outside a search do not
     * redraw an empty search list.
     */
    private fun repopulateUsers() {
        if (!getUsersResponse.isEmpty()) {
            searchAdapter.clearItems()
            onGetUsersResponse(getUsersResponse)
        }
    }

    /**
     * Does nothing when permission is already granted. If the user has seen the prompt and chose
     * never to be asked again, the facilitator's own dialog is shown. Otherwise the activity shows
     * its prompt, which then requests the permission.
     */
    fun launchContactsConnect() {
        if (!permissionsFacilitator.checkPermission(Permission.READ_CONTACTS)) {
            if (permissionsFacilitator.hasSeenPermission(Permission.READ_CONTACTS) &&
                permissionsFacilitator.checkSelectedNeverShowAgain(Permission.READ_CONTACTS)
            ) {
                permissionsFacilitator.showPermissionDialog(Permission.READ_CONTACTS)
            } else {
                activity.requestContactsPermission {
                    permissionsFacilitator.requestPermission(Permission.READ_CONTACTS)
                }
            }
        }
    }

    /**
     * Rebuilds the contacts adapter from scratch, and the non-Callevel section appears only on
     * tab 0.
     */
    private fun updateAdapter() {
        // Sorting here keeps the order stable no matter in what order entries were added by
        // suggestions or taps.
        friendsListed.sortWith(alphabeticalComparator)
        friendsNotUsingCallevel.sortWith(alphabeticalComparator)

        contactsAdapter.clearItems()

        if (!friendsListed.isEmpty()) {
            val text = activity.createSectionTitle(friendsListed.size)
            contactsAdapter.addSection(text, HEADER_1)
            contactsAdapter.addFriends(friendsListed, true)
        }

        // Contacts without an RK id appear only on tab 0, even though friendsNotUsingCallevel is
        // filled on either tab.
        if (friendsNotUsingCallevel.size > 0 && currentSelectedTab == 0) {
            activity.addAdapterSection(
                contactsAdapter,
                FindFriendsActivityType.AdapterSection.Contacts,
                HEADER_2
            )
            contactsAdapter.addFriends(friendsNotUsingCallevel, true)
        }
    }

    /**
     * Reads the count from FriendRequestQueue.getInstance() rather than the requestQueue field.
     * For example, in the group flow outside search with 2 queued requests, the button reads
     * SendInvites with remainingInvites and 2.
     */
    private fun syncBottomButtonState() {
        val challengeInviteCount = FriendRequestQueue.getInstance().pendingRequestsCount()

        // The group-challenge case takes priority over the new-email case. Otherwise, if no case
        // applies, the button is hidden.
        if (!inSearchMode &&
            friendFlow == FriendFlowCustomization.GROUP_CHALLENGE_INVITATION &&
            (hasInvitedViaInvitationLink || challengeInviteCount > 0)
        ) {
            activity.setInviteButtonText(
                FindFriendsActivityType.InviteText.SendInvites,
                remainingInvites,
                challengeInviteCount
            )
            activity.setInviteButtonVisible(true)
        } else if (isSearchingNewEmail) {
            activity.setInviteButtonText(FindFriendsActivityType.InviteText.InviteThemToJoin)
            activity.setInviteButtonVisible(true)
        } else {
            activity.setInviteButtonVisible(false)
        }
    }

    /**
     * Only the contacts tab depends on contacts permission, so the Facebook tab never shows the
     * connect view.
     */
    private fun shouldShowConnectView(): Boolean {
        return currentSelectedTab == 0 && !permissionsFacilitator.checkPermission(Permission.READ_CONTACTS)
    }

    /**
     * Sets the mode only if the current value equals the expected one, and reports whether it did.
     * For example, with the mode false, (false, true) returns true and turns the mode on.
     * Repeating the same call returns false and changes nothing.
     */
    fun compareAndSetInSearchMode(query: Boolean, inSearchMode: Boolean): Boolean {
        val result = this.inSearchMode == query
        if (result) {
            this.inSearchMode = inSearchMode
        }

        return result
    }


    fun onActivityResult(requestCode: Int, result: Int, data: Intent?) {
        // Permission request codes are checked first, so they never reach the request-code
        // dispatch below.
        val permission = Permission.getPermissionByRequestCode(requestCode)
        if (permission == Permission.READ_CONTACTS) {
            if (result == 1) {
                checkPermissionsAndRun()
            }
            return
        }

        // The onRefreshAdd extra wins. If it is missing or negative, onRefreshRemove is read and
        // the change counts as a removal. Afterwards the current text is searched again so that
        // the results reflect the change.
        if (result == RESULT_REFRESH_SEARCH) {
            if (data != null) {
                var isAddingFriend = true
                var userId = data.getLongExtra("onRefreshAdd", -1)
                if (userId < 0) {
                    userId = data.getLongExtra("onRefreshRemove", -1)
                    isAddingFriend = false
                }

                if (userId > 0) {
                    val friend = searchAdapter.getFriendByRkId(userId)

                    if (isAddingFriend) {
                        if (!currentFriends.containsKey(userId)) {
                            currentFriends[userId] = friend!!.name
                        }
                    } else {
                        currentFriends.remove(userId)
                    }
                }
            }

            onSearchViewTextChanged(activity.searchText)
            return
        }

        // The SMS and email results both count as link invites for the button. Only the email
        // result also leaves search mode.
        when (requestCode) {
            REQUEST_SEND_SMS -> {
                hasInvitedViaInvitationLink = true
                syncBottomButtonState()
            }

            REQUEST_SEND_EMAIL -> {
                activity.exitSearchMode()
                hasInvitedViaInvitationLink = true
                syncBottomButtonState()
            }

            REQUEST_FRIEND_CHECK_PROFILE -> handleFriendCheckResult(result, data)
        }
    }

    companion object {
        internal val TAG: String = "javaClass"

        private const val REQUEST_FRIEND_CHECK_PROFILE = 6
        /**
         * Equals the request code, so profile launches come back through the
         * REQUEST_FRIEND_CHECK_PROFILE branch.
         */
        private const val RESULT_FRIEND_CHECK_PROFILE = REQUEST_FRIEND_CHECK_PROFILE
        private const val REQUEST_SEND_SMS = 13909
        private const val REQUEST_SEND_EMAIL = 7
        /**
         * Equals REQUEST_SEND_EMAIL, so email-link invites are handled by that branch.
         */
        private const val REQUEST_SEND_EMAIL_URL = REQUEST_SEND_EMAIL

        private const val RESULT_FRIEND_ADDED = 3
        private const val RESULT_FRIEND_REMOVED = 4
        private const val RESULT_REFRESH_SEARCH = 5

        /**
         * Section ids for contactsAdapter. They are distinct from the 6, 7 and 8 used for the
         * search sections.
         */
        private const val HEADER_1: Long = 4
        private const val HEADER_2: Long = 5

        private const val MAX_REQUEST_COUNT = 100

        /**
         * Chooses the analytics category and view name from the flow, and substitutes an empty map
         * when currentFriends is null. FriendsManager, the request queue and the event logger are
         * taken from their shared instances.
         */
        fun create(
            context: Context,
            activity: FindFriendsActivityType,
            inviteCodeId: String?,
            friendFlow: FriendFlowCustomization,
            preferences: RKPreferenceManager,
            permissionsFacilitator: PermissionsFacilitatorType,
            currentFriends: HashMap<Long, String>?,
            remainingInvites: Int
        ): FindFriendsPresenter {
            val loggableType: LoggableType
            val viewEventName: String
            if (friendFlow == FriendFlowCustomization.FRIEND_INVITE) {
                loggableType = LoggableType.FEED
                viewEventName = "app.friends.add"
            } else {
                loggableType = LoggableType.CHALLENGE
                viewEventName = "app.group.challenge.invite"
            }

            return FindFriendsPresenter(
                activity,
                inviteCodeId,
                friendFlow,
                preferences,
                FriendsManager.getInstance(context),
                permissionsFacilitator,
                FriendRequestQueue.getInstance(),
                EventLoggerFactory.getEventLogger(),
                currentFriends ?: HashMap(),
                remainingInvites,
                loggableType,
                viewEventName
            )
        }

        /**
         * A named friend sorts before an unnamed or null one, and two unnamed ones compare as
         * equal. For example, "bob" versus null gives -1, null versus "amy" gives 1, and "amy"
         * versus "Bob" is negative.
         */
        private fun compareByName(friend1: Friend?, friend2: Friend?): Int {
            if (friend1 != null && friend1.name != null) {
                return if (friend2 == null || friend2.name == null) {
                    -1
                } else {
                    friend1.name.compareTo(friend2.name, ignoreCase = true)
                }
            }

            return if (friend2 == null || friend2.name == null) {
                0
            } else {
                1
            }
        }
    }
}
