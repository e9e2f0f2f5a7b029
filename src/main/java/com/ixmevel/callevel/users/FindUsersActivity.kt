/*
 * Hosts a screen for searching users, following or unfollowing them and inviting them, either to
 * the app or into a group challenge, as a thin view over FindUsersViewModel. Typing, focus
 * changes, button clicks, list cell taps, lifecycle steps and activity results become
 * FindUsersViewEvent values on viewEvents, or query strings on queryTextSubject, and onCreate
 * hands both streams to the view model. The view model answers with FindUsersViewModelEvent
 * values, which processViewModelEvent sends to methods that switch panels, fill adapters or launch
 * other screens. The recycler view swaps between one search adapter and a concatenation of
 * followers, following and contacts adapters. The launching Intent must carry a SearchType, which
 * sets the title, the preselected tab and the profile extras.
 */
package com.ixmevel.callevel.users

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.animation.RKAnimUtils
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.core.extensions.applyTypeface
import com.ixmevel.callevel.friends.add.GetUserSuggestions
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.permissions.PermissionNotGrantedDialogDisplayerHandler
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FindUsersActivityBinding
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto
import com.ixmevel.callevel.profile.followlist.UnfollowModalDisplayer
import com.ixmevel.callevel.profile.followlist.adapter.SectionRecyclerItem
import com.ixmevel.callevel.profile.followlist.adapter.SectionRecyclerItemWithTitle
import com.ixmevel.callevel.profile.followlist.adapter.UserAdapter
import com.ixmevel.callevel.profile.followlist.adapter.UserRecyclerItem
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowListEvent
import com.ixmevel.callevel.profile.followlist.viewmodel.UserInformation
import com.ixmevel.callevel.profile.friend.FriendProfileActivity
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.RKTypefaceProvider
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.modals.ModalDisplayer
import com.ixmevel.callevel.ui.permissions.PermissionCheckerFactory
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class FindUsersActivity : BaseActivity() {
    companion object {
        @JvmField val TAG: String = FindUsersActivity::class.java.simpleName

        /**
         * Creates an Intent to open this activity
         *
         * @param context The context you want to launch this activity from
         */
        fun startActivityIntent(
            context: Context,
            searchType: SearchType,
            challengeId: String? = null,
            remainingInvites: Int? = null
        ): Intent = Intent(context, FindUsersActivity::class.java).apply {
            // The SearchType extra is required, because the searchType property below casts it to
            // a non-null type and throws if it is missing.
            putExtra("SearchType", searchType)
            // Optional extras are written only when given, so the reading side falls back to its
            // defaults: a null challengeId and 99 remaining invites.
            if (challengeId != null) {
                putExtra("ChallengeId", challengeId)
            }
            if (remainingInvites != null) {
                putExtra("RemainingInvites", remainingInvites)
            }
        }
    }

    /**
     * Assigned in onCreate before any setup method runs, and every view access below goes through
     * it.
     */
    private lateinit var binding: FindUsersActivityBinding

    /**
     * searchAdapter is shown only in search mode. The other three back the tab results through
     * tabResultAdapter.
     */
    private val searchAdapter: UserAdapter by lazy { UserAdapter() }
    private val contactsAdapter: UserAdapter by lazy { UserAdapter() }
    private val followingAdapter: UserAdapter by lazy { UserAdapter() }
    private val followersAdapter: UserAdapter by lazy { UserAdapter() }

    /**
     * ConcatAdapter lays out its adapters in the order given, so followers rows come first, then
     * following, then contacts (which also receives the CALLEVEL section).
     */
    private val tabResultAdapter by lazy { ConcatAdapter(followersAdapter, followingAdapter, contactsAdapter) }
    /**
     * Read lazily from the launch Intent. If the extra is absent, the cast of null to the non-null
     * SearchType throws on first access.
     */
    private val searchType: SearchType by lazy { intent.extras?.getSerializable("SearchType") as SearchType }
    private val challengeId: String? by lazy { intent.extras?.getString("ChallengeId") }
    /**
     * getInt returns 99 when the key is absent, and the elvis operator covers a null Intent or
     * null extras, so the value is never null.
     */
    private val remainingInvites: Int by lazy { intent?.extras?.getInt("RemainingInvites", 99) ?: 99 }

    /**
     * The single stream of view-side events. Every listener in this class, and the list cell
     * relay, funnels its events here.
     */
    internal val viewEvents: PublishSubject<FindUsersViewEvent> = PublishSubject.create()
    /**
     * Only non-empty text is pushed on resume, while every keystroke is pushed in search mode. The
     * view model receives this stream through initialize.
     */
    private var queryTextSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * Passed into every UserRecyclerItem, so taps inside list cells come back here and are mapped
     * in onCreate.
     */
    private val listViewEvents: PublishRelay<FollowListEvent.View> = PublishRelay.create()

    /**
     * Built on first use, which is listenForUnfollowEvents during onCreate. It needs viewModel,
     * which is therefore created no later than that point.
     */
    private val unfollowModalManager: UnfollowModalDisplayer by lazy {
        UnfollowModalDisplayer.newInstance(
            supportFragmentManager,
            this.lifecycle(),
            applicationContext,
            viewModel,
            "Search"
        )
    }

    /**
     * The viewModels delegate keeps one FindUsersViewModel per activity scope, so this factory
     * only runs when no retained instance exists. The constructor values it captures (searchType,
     * remainingInvites, challengeId) come from the first Intent that created the model.
     */
    private val viewModel: FindUsersViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The unchecked cast holds only because the delegate requests FindUsersViewModel.
                // The factory would return this type for any modelClass.
                return FindUsersViewModel(
                    preferenceManager,
                    WebServiceFactory.getRKWebService(applicationContext),
                    PermissionsManager.newInstance(this@FindUsersActivity),
                    PermissionCheckerFactory.getChecker(applicationContext),
                    FollowsFactory.getRepository(applicationContext),
                    searchType,
                    EventLoggerFactory.getEventLogger(),
                    remainingInvites,
                    challengeId
                ) as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FindUsersActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /*
         * Join the events emitted by the viewEvents Subject, and a filtered event emitted when the lifecycle reaches ON_CREATE
         * For this lifecycle filter, we don't care about the lambda variable it, we just want to know when the lifecycle reaches ON_CREATE
         */
        val mergedViewEvents = viewEvents.mergeWith(
            lifecycle().filter { it == Lifecycle.Event.ON_CREATE }.map { FindUsersViewEvent.ViewCreated }
        )

        // Runs before the subscription to viewModel.events below, so anything the view model emits
        // synchronously during initialize is not seen by this activity.
        viewModel.initialize(mergedViewEvents, queryTextSubject)

        // Rendering is pinned to the main thread because every handler in processViewModelEvent
        // touches views or starts activities.
        autoDisposable.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { Log.e(TAG, "Error while observing events emitted from the view model", it) }
                )
        )

        // Only these two list events are turned into FindUsersViewEvent values for the view
        // model.
        autoDisposable.add(
            listViewEvents
                .map { viewEvent ->
                    when (viewEvent) {
                        is FollowListEvent.View.UserCellClick -> FindUsersViewEvent.UserCellClicked(
                            viewEvent.user
                        )
                        is FollowListEvent.View.UserCellButtonClicked -> FindUsersViewEvent.UserCellButtonClicked(
                            viewEvent.userInformation
                        )
                        else -> null
                    } as FindUsersViewEvent?
                }
                .subscribe(
                    { it?.apply { viewEvents.onNext(this) } },
                    { Log.e(TAG, "Error while listening for events emitted from the list view", it) }
                )
        )
        // These setup calls run after the view model streams are wired, so clicks made during
        // setup already have a consumer. setupSearchType must follow setupTabs so its tab
        // selection is applied after the strip is hidden.
        setupCtaEvents()
        setupRecyclerView()
        setupSearchBar()
        setupTabs()
        setupSearchType()
        listenForUnfollowEvents()
    }

    override fun onResume() {
        super.onResume()

        // re-emit the current search text, if any
        val queryText = getSearchText()
        // An empty field is not re-sent, so a query is re-run only when the user had typed
        // something. This refreshes results after returning from a profile or invite screen.
        if (queryText.isNotEmpty()) {
            queryTextSubject.onNext(queryText)
        }
        // Sent after any query re-emit, so the view model sees the refreshed query first.
        viewEvents.onNext(FindUsersViewEvent.ViewResumed)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of the profile and invite activities, started with startActivityForResult below,
        // reach the view model here together with their request codes.
        viewEvents.onNext(FindUsersViewEvent.OnActivityResult(requestCode, resultCode, data))
    }

    private fun setupSearchType() {
        // Group challenge invites keep the FRIENDS tab and select it. Every other search type
        // hides that tab's view and starts on CONTACTS.
        if (searchType == SearchType.GROUP_CHALLENGE) {
            binding.searchBar.toolbar.setTitle(R.string.findFriends_invite_title)
            binding.tabs.getTabAt(FindUsersTabType.FRIENDS.tabPosition)?.select()
        } else {
            binding.tabs.getTabAt(FindUsersTabType.FRIENDS.tabPosition)?.view?.visibility = View.GONE
            binding.tabs.getTabAt(FindUsersTabType.CONTACTS.tabPosition)?.select()
        }
    }

    /**
     * Search mode is driven from three inputs: focus enters it, the cancel button exits it, and
     * text changes are forwarded only while the view model reports inSearchMode.
     */
    private fun setupSearchBar() {
        binding.searchBar.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Text set in code also passes through here. For example, the setText("") in
                // exitSearchMode is forwarded only if inSearchMode is still true at that moment.
                if (viewModel.inSearchMode) {
                    queryTextSubject.onNext(sequence.toString())
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                // do nothing
            }
        })

        // Only gaining focus is reported. Losing focus, as in exitSearchMode, sends nothing.
        binding.searchBar.searchView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                viewEvents.onNext(FindUsersViewEvent.SearchBarEntered)
            }
        }

        binding.searchBar.searchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard()
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling for
            // the action still runs after hideKeyboard.
            false
        }

        autoDisposable.add(
            binding.searchBar.cancelButton.clicks()
                .map { FindUsersViewEvent.SearchBarExited }
                .subscribe(
                    { viewEvents.onNext(it) },
                    { Log.e(TAG, "Error in search bar cancel click", it) }
                )
        )
    }

    /**
     * Uses the search field's window token, which is enough here because the search field is the
     * only text input this class wires up.
     */
    private fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            binding.searchBar.searchView.windowToken,
            0
        )
    }

    @Suppress("LongMethod", "ComplexMethod")
    private fun processViewModelEvent(event: FindUsersViewModelEvent) {
        when (event) {
            is FindUsersViewModelEvent.UsersFound ->
                updateAdapter(event.users, event.section, event.itemId, event.tabPosition, event.distanceUnits)
            is FindUsersViewModelEvent.RequestUserSuggestions -> getUserSuggestionObservable(
                event.hasContactsPermission
            )
            is FindUsersViewModelEvent.SearchStarted -> enterSearchMode()
            is FindUsersViewModelEvent.SearchCancelled -> exitSearchMode()
            is FindUsersViewModelEvent.SearchEmpty -> showUserInfo()
            is FindUsersViewModelEvent.Error -> showErrorView(event.errorType)
            is FindUsersViewModelEvent.ShowRecyclerView -> showRecyclerView(event.inSearchMode)
            is FindUsersViewModelEvent.LoadingUsers -> showLoadingView()
            is FindUsersViewModelEvent.ShowBlankSlate -> showNoFriendsView()
            is FindUsersViewModelEvent.ContactsPermissionRequested -> showContactsPermissionDialog()
            is FindUsersViewModelEvent.ContactsPermissionPreviouslyDenied -> showDeniedPermissionDialog()
            is FindUsersViewModelEvent.InviteRequested -> launchInviteActivity(event.requestCode, event.inviteLink)
            is FindUsersViewModelEvent.UserProfileRequested -> launchProfileActivity(
                event.requestCode, event.friend, event.requestAccepted, event.requestPending,
                event.remainingInvites, event.isQueuedForInvite
            )
            is FindUsersViewModelEvent.UserInfoUpdated -> updateUserInformation(event.userInformation, event.distanceUnits)
            is FindUsersViewModelEvent.SearchQueryError -> showQueryError(event.searchQuery)
            is FindUsersViewModelEvent.SearchResultsUpdated -> clearSearchAdapter()
            is FindUsersViewModelEvent.TabResultsUpdated -> clearTabResultAdapter()
            is FindUsersViewModelEvent.GroupChallengeButtonUpdated ->
                updateGroupInviteButton(event.showButton, event.count, event.remainingInvites)
            is FindUsersViewModelEvent.ShowConnectView -> showConnectView(event.tabPosition)
            is FindUsersViewModelEvent.InviteToGroupChallenge -> inviteToGroupChallenge(event.users, event.emails)
            is FindUsersViewModelEvent.ConfirmUnfollow -> showUnfollowConfirmation(event.unfollowDialog)
            is FindUsersViewModelEvent.RemoveUserRequested -> showRemoveFriendAlertDialog(event.userInformation!!)
            is FindUsersViewModelEvent.UserInfoInitialized -> setUserInfo(event.name, event.email)
        }
    }

    /**
     * The suggestions observable is not subscribed here. It is wrapped in SuggestedUsersUpdated
     * and handed back, so the view model decides when to subscribe.
     */
    private fun getUserSuggestionObservable(hasContactsPermission: Boolean) {
        val suggestedUsers = GetUserSuggestions.getSuggestedFriendsObservable(this, hasContactsPermission)
        viewEvents.onNext(FindUsersViewEvent.SuggestedUsersUpdated(suggestedUsers))
    }

    /**
     * Fills the current user panel that showUserInfo reveals in search mode.
     */
    private fun setUserInfo(name: String, email: String) {
        binding.username.text = name
        binding.email.text = email
    }

    private fun showConnectView(tabPosition: Int) {
        // Only the contacts tab gets contacts-specific image, text and button. For other tabs the
        // connect view keeps whatever content it already has.
        if (tabPosition == FindUsersTabType.CONTACTS.tabPosition) {
            showConnectContactsView()
        }

        // Every other panel is faded out before the connect view is faded in. The cancel button is
        // hidden as well, because this state belongs to tab mode.
        RKAnimUtils.fadeVisibilityChange(binding.loadingView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.recyclerView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.errorView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.currentUserInfo, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.noFriendsLayout.root, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.searchBar.cancelButton, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.tabHorizontalDivider, View.VISIBLE)
        RKAnimUtils.fadeVisibilityChange(binding.connectView, View.VISIBLE)
    }

    private fun showConnectContactsView() {
        binding.connectViewImage.setImageResource(R.drawable.ic_connect_contacts)
        binding.connectViewText.setText(R.string.findUsers_connectToFollow)
        binding.connectViewSubtitle.setText(R.string.findUsers_connectContactsDescription)
        binding.connectContactsButton.visibility = View.VISIBLE
    }

    /**
     * Leaves the search bar's cancel button and the tab divider as they are, so the loading state
     * can appear in both search and tab mode.
     */
    private fun showLoadingView() {
        RKAnimUtils.fadeVisibilityChange(binding.recyclerView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.errorView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.currentUserInfo, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.connectView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.noFriendsLayout.root, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.loadingView, View.VISIBLE)
    }

    /**
     * The tab divider depends on the mode: tab mode shows it and hides cancel, while search mode
     * hides it and leaves cancel as set by showUserInfo.
     */
    private fun showRecyclerView(inSearchMode: Boolean) {
        RKAnimUtils.fadeVisibilityChange(binding.loadingView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.errorView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.currentUserInfo, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.connectView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.noFriendsLayout.root, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.recyclerView, View.VISIBLE)
        if (!inSearchMode) {
            RKAnimUtils.fadeVisibilityChange(binding.searchBar.cancelButton, View.GONE)
            RKAnimUtils.fadeVisibilityChange(binding.tabHorizontalDivider, View.VISIBLE)
        } else {
            RKAnimUtils.fadeVisibilityChange(binding.tabHorizontalDivider, View.GONE)
        }
    }

    /**
     * The empty state's add friends button is wired in setupCtaEvents to open a new FOLLOW search.
     */
    private fun showNoFriendsView() {
        RKAnimUtils.fadeVisibilityChange(binding.recyclerView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.errorView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.currentUserInfo, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.connectView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.loadingView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.noFriendsLayout.root, View.VISIBLE)
    }

    /**
     * Nothing here clears an adapter first. Old rows are removed only through the
     * TabResultsUpdated and SearchResultsUpdated events, so each call adds one section to the
     * current content. The itemId becomes the header item's id.
     */
    private fun updateAdapter(
        users: List<UserInformation>,
        adapterSectionType: AdapterSectionType,
        itemId: Long,
        tabPosition: Int,
        distanceUnits: Distance.DistanceUnits
    ) {
        // CALLEVEL always adds a titled header, even for an empty list, because the title carries
        // the count. It goes into contactsAdapter. The other types skip empty lists.
        when (adapterSectionType) {
            // All three search-related section types share searchAdapter, so searching can build
            // several titled blocks in one list.
            AdapterSectionType.USERS,
            AdapterSectionType.SUGGESTED,
            AdapterSectionType.OTHER ->
                addAdapterSection(searchAdapter, adapterSectionType, itemId, users, distanceUnits)
            // Example: on the contacts tab with 3 users, the header text comes from the contacts
            // plural with count 3, followed by 3 rows. With 0 users it still adds the header with
            // count 0 and no rows.
            AdapterSectionType.CALLEVEL -> {
                contactsAdapter.addItem(
                    SectionRecyclerItemWithTitle(
                        title = createSectionTitle(users.size, tabPosition),
                        id = itemId
                    )
                )
                contactsAdapter.addItems(mapUsersToUserRecyclerItems(users, distanceUnits))
            }
            // Followers and following each have their own adapter, so their sections can be filled
            // in any order and still display in the fixed ConcatAdapter order.
            AdapterSectionType.FOLLOWERS ->
                addAdapterSection(followersAdapter, adapterSectionType, itemId, users, distanceUnits)
            AdapterSectionType.FOLLOWING ->
                addAdapterSection(followingAdapter, adapterSectionType, itemId, users, distanceUnits)
            AdapterSectionType.CONTACTS ->
                addAdapterSection(contactsAdapter, adapterSectionType, itemId, users, distanceUnits)
        }
    }

    /**
     * One user change is pushed to all four adapters, each with its own new UserRecyclerItem, so a
     * follow-state change shows wherever that user appears. The true flag is passed every time.
     */
    private fun updateUserInformation(userInformation: UserInformation, distanceUnits: Distance.DistanceUnits) {
        addOrUpdateUser(userInformation, searchAdapter, distanceUnits, true)
        addOrUpdateUser(userInformation, contactsAdapter, distanceUnits, true)
        addOrUpdateUser(userInformation, followersAdapter, distanceUnits, true)
        addOrUpdateUser(userInformation, followingAdapter, distanceUnits, true)
    }

    /**
     * Adds a static-title header followed by one row per user, or nothing at all when the list is
     * empty, so empty sections leave no orphan headers.
     */
    private fun addAdapterSection(
        adapter: UserAdapter,
        adapterSectionType: AdapterSectionType,
        itemId: Long,
        users: List<UserInformation>,
        distanceUnits: Distance.DistanceUnits
    ) {
        if (users.isNotEmpty()) {
            // Used as an expression, so the when must cover every AdapterSectionType and yields a
            // string resource id for the header.
            val sectionTitle = when (adapterSectionType) {
                AdapterSectionType.CALLEVEL -> R.string.findUsers_callevelSection
                AdapterSectionType.CONTACTS -> R.string.findUsers_contactsSection
                AdapterSectionType.FOLLOWERS -> R.string.findUsers_followersOnCallevel
                AdapterSectionType.FOLLOWING -> R.string.findUsers_followingOnCallevel
                AdapterSectionType.USERS -> R.string.findUsers_usersOnCallevel
                AdapterSectionType.SUGGESTED -> R.string.findFriends_suggestedOnCallevel
                AdapterSectionType.OTHER -> R.string.findFriends_othersOnCallevel
            }
            adapter.addItem(SectionRecyclerItem(sectionTitle, itemId))
            adapter.addItems(mapUsersToUserRecyclerItems(users, distanceUnits))
        }
    }

    /**
     * The view model is told about the removal only when the user confirms. Choosing no just
     * cancels the dialog.
     */
    private fun showRemoveFriendAlertDialog(userInformation: UserInformation) {
        showAlertDialog(R.string.profile_removeFriendMessage) {
            viewEvents.onNext(FindUsersViewEvent.UserRemoved(userInformation))
        }
    }

    /**
     * The unfollow dialog is not shown directly. The DTO is fed into the modal displayer's click
     * stream, which listenForUnfollowEvents turns into a shown modal.
     */
    private fun showUnfollowConfirmation(dto: UnfollowConfirmationDto) {
        unfollowModalManager.clickEvents.onNext(dto)
    }

    /**
     * Every row carries the same listViewEvents relay and distance units. Returned as a mutable
     * list because that is what addItems is given.
     */
    private fun mapUsersToUserRecyclerItems(users: List<UserInformation>, distanceUnits: Distance.DistanceUnits): MutableList<UserRecyclerItem> {
        return users.map { user -> UserRecyclerItem(user, distanceUnits, listViewEvents) }
            .toMutableList()
    }

    private fun addOrUpdateUser(
        userInformation: UserInformation,
        adapter: UserAdapter,
        distanceUnits: Distance.DistanceUnits,
        markFollowing: Boolean
    ) {
        // The add-or-update choice and the use of markFollowing are decided inside
        // UserAdapter.addOrUpdateItem. Every call in this class passes a freshly built item.
        adapter.addOrUpdateItem(UserRecyclerItem(userInformation, distanceUnits, listViewEvents), markFollowing)
    }

    /**
     * Sets the message before revealing the view. showQueryError relies on this order by
     * overwriting the text right after calling this method.
     */
    private fun showErrorView(errorType: ErrorType) {
        binding.errorView.setText(
            when (errorType) {
                ErrorType.NO_CONNECTION -> R.string.findUsers_noConnection
                ErrorType.NO_CONTACTS_FOUND -> R.string.findUsers_noContactsFound
                ErrorType.NO_FACEBOOK_FRIENDS -> R.string.findUsers_noFacebookFriendsFound
                ErrorType.TOO_MANY_SEARCH_RESULTS -> R.string.findUsers_tooManyResults
                ErrorType.NO_SEARCH_RESULTS -> R.string.findUsers_noneFound
            }
        )
        RKAnimUtils.fadeVisibilityChange(binding.loadingView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.recyclerView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.currentUserInfo, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.connectView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.noFriendsLayout.root, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.errorView, View.VISIBLE)
    }

    /**
     * The highlight range assumes the template's first %s is where the query lands. For example,
     * with %s at index 7 and a 9-character query, characters 7 to 15 get the highlight style.
     */
    private fun showQueryError(searchQuery: String) {
        val searchInviteText = resources.getString(R.string.findUsers_emailSearchInviteText)
        val formatStart = searchInviteText.indexOf("%s")
        val errorMessage = RkSpannableStringBuilder()
        errorMessage.append(String.format(searchInviteText, searchQuery)).setSpan(
            TextAppearanceSpan(this, R.style.Friends_Connect_Error_Highlight),
            formatStart,
            formatStart + searchQuery.length,
            0
        )
        // Called first to switch panels and set the plain no-results text, which the next line
        // then replaces with the styled invite message.
        showErrorView(ErrorType.NO_SEARCH_RESULTS)
        binding.errorView.text = errorMessage
    }

    /**
     * The search list is emptied before it is swapped in, so no results from an earlier search
     * flash up. The current user panel is shown until new results arrive.
     */
    private fun enterSearchMode() {
        searchAdapter.clearItems()
        binding.searchBar.searchView.requestFocus()
        // Passing true to swapAdapter removes and recycles the outgoing adapter's views instead of
        // reusing them for the incoming adapter.
        binding.recyclerView.swapAdapter(searchAdapter, true)
        showUserInfo()
    }

    /**
     * Also handles SearchEmpty: an empty query shows the current user's info and the cancel button
     * instead of a list or error.
     */
    private fun showUserInfo() {
        RKAnimUtils.fadeVisibilityChange(binding.tabHorizontalDivider, View.INVISIBLE)
        RKAnimUtils.fadeVisibilityChange(binding.loadingView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.recyclerView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.noFriendsLayout.root, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.errorView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.connectView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.searchBar.cancelButton, View.VISIBLE)
        RKAnimUtils.fadeVisibilityChange(binding.currentUserInfo, View.VISIBLE)
    }

    /**
     * Only the search results are dropped. The tab adapters keep their rows, so swapping
     * tabResultAdapter back restores the tab list without a reload.
     */
    private fun exitSearchMode() {
        searchAdapter.clearItems()
        binding.searchBar.searchView.clearFocus()
        binding.searchBar.searchView.setText("")
        RKAnimUtils.fadeVisibilityChange(binding.searchBar.cancelButton, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.tabHorizontalDivider, View.VISIBLE)
        binding.recyclerView.swapAdapter(tabResultAdapter, true)
        hideKeyboard()
    }

    /**
     * The list starts on the tab results. The cell_divider drawable replaces the default divider
     * only when it resolves.
     */
    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = tabResultAdapter
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.cell_divider)
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable)
        }
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
    }

    /**
     * The tab strip is hidden for every search type, even though setupSearchType still selects a
     * tab after this runs.
     */
    private fun setupTabs() {
        binding.tabs.visibility = View.GONE
    }

    /**
     * Connect contacts and invite clicks are mapped by ConnectContactsCtaEvent and
     * InviteGroupChallengeCtaEvent used as mapping functions. What they emit goes to the view
     * model through viewEvents.
     */
    private fun setupCtaEvents() {
        autoDisposable.add(
            binding.connectContactsButton.clicks()
                .map(ConnectContactsCtaEvent)
                .subscribe(
                    { viewEvents.onNext(it) },
                    { Log.e(TAG, "Error in connect contacts button click", it) }
                )
        )

        autoDisposable.add(
            binding.inviteButton.clicks()
                .map(InviteGroupChallengeCtaEvent)
                .subscribe(
                    { viewEvents.onNext(it) },
                    { Log.e(TAG, "Error in invite button click", it) }
                )
        )

        // This click never reaches the view model. It starts another instance of this activity in
        // FOLLOW mode on top of the current one.
        autoDisposable.add(
            binding.noFriendsLayout.addFriendsButton.clicks()
                .subscribe(
                    { openFindUsersActivity() },
                    { Log.e(TAG, "Error in add friends button click", it) }
                )
        )
    }

    private fun openFindUsersActivity() {
        startActivity(
            startActivityIntent(
                context = this,
                searchType = SearchType.FOLLOW
            )
        )
    }

    /**
     * Clears all three tab adapters together, so the next UsersFound sections rebuild the
     * concatenated list from scratch.
     */
    private fun clearTabResultAdapter() {
        contactsAdapter.clearItems()
        followingAdapter.clearItems()
        followersAdapter.clearItems()
    }

    /**
     * Unlike the tab adapters, the search adapter is explicitly notified after clearing.
     */
    private fun clearSearchAdapter() {
        searchAdapter.clearItems()
        searchAdapter.notifyDataSetChanged()
    }

    /**
     * The count is passed twice: once to pick the plural form and once as the format argument. For
     * example, count 1 picks the "one" form and inserts 1.
     */
    private fun createSectionTitle(count: Int, tabPosition: Int): String {
        if (tabPosition == FindUsersTabType.CONTACTS.tabPosition) {
            return resources.getQuantityString(R.plurals.findFriends_callevelContactsSection, count, count)
        } else {
            return resources.getQuantityString(R.plurals.findFriends_callevelFacebookSection, count, count)
        }
    }

    private fun getSearchText(): String {
        return binding.searchBar.searchView.text.toString()
    }

    /**
     * When hidden, the button keeps its old text. When shown, both lines are rebuilt.
     */
    private fun updateGroupInviteButton(showButton: Boolean, buttonCount: Int, remaining: Int) {
        binding.inviteButton.visibility = if (showButton) View.VISIBLE else View.GONE
        if (showButton) {
            // getQuantityText only picks the plural form for buttonCount and inserts no number.
            // The remaining count appears in the second line only.
            val buttonText = resources.getQuantityText(R.plurals.groupChallenge_invitation_flow_invite_button, buttonCount)
            val subText = resources.getString(R.string.groupChallenge_invitation_flow_invite_button_subtext, remaining)
            val inviteText = RkSpannableStringBuilder()
            // The newline is styled like the first line so the line break takes that line's text
            // appearance. The medium font is then applied to the whole two-line text.
            inviteText.append(buttonText, TextAppearanceSpan(this, R.style.TextAppearance_ButtonText_TwoLine))
                .append("\n", TextAppearanceSpan(this, R.style.TextAppearance_ButtonText_TwoLine))
                .append(subText, TextAppearanceSpan(this, R.style.TextAppearance_ButtonText_SubText))
            binding.inviteButton.text = inviteText.applyTypeface(RKTypefaceProvider.getMediumFont(this))
        }
    }

    private fun launchProfileActivity(
        requestCode: Int,
        friend: Friend,
        requestResponse: Boolean,
        requestPending: Boolean,
        remainingInvites: Int,
        isInvited: Boolean
    ) {
        // The group challenge flag is derived from searchType here rather than taken from the
        // event. The profile's result comes back through onActivityResult with this requestCode.
        val intent = Intent(this, FriendProfileActivity::class.java)
            .putExtra("userId", friend.rkId)
            .putExtra("inGroupChallengeInviteFlow", searchType == SearchType.GROUP_CHALLENGE)
            .putExtra("remainingChallengeInvites", remainingInvites)
            .putExtra("requestResponse", requestResponse)
            .putExtra("isInvited", isInvited)
            .putExtra("requestPending", requestPending)
        startActivityForResult(intent, requestCode)
    }

    private fun launchInviteActivity(requestCode: Int, inviteLink: String) {
        // The same invite text serves as the email subject, and the body is built from the SMS
        // string with inviteLink formatted in.
        val subject = resources.getString(R.string.findUsers_inviteEmailSubject)
        val emailBody = resources.getString(R.string.findUsers_inviteSmsBody, inviteLink)
        startActivityForResult(
            createInviteChooserIntent(subject, emailBody),
            requestCode
        )
    }

    /**
     * Wraps a plain-text ACTION_SEND in a chooser, so the user picks the sharing app each time.
     */
    private fun createInviteChooserIntent(subject: String, emailBody: String): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, emailBody)
        }

        return Intent.createChooser(
            shareIntent,
            resources.getString(R.string.findUsers_inviteShareVia)
        )
    }

    /**
     * The dialog is built on the calling thread but always shown on the main thread. The Looper
     * check avoids posting when the caller is already there.
     */
    private fun showAlertDialog(stringID: Int, action: () -> Unit) {
        val builder = RKAlertDialogBuilder(this).apply {
            setMessage(stringID)
            setPositiveButton(R.string.global_yes) { _, _ -> action() }
            // Cancel closes the dialog without running the action, so a declined removal sends no
            // event.
            setNegativeButton(R.string.global_no) { dialog, _ -> dialog.cancel() }
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            builder.create().show()
        } else {
            runOnUiThread {
                builder.create().show()
            }
        }
    }

    /**
     * A priming dialog shown before the system contacts prompt. Cancel dismisses it without
     * requesting the permission.
     */
    private fun showContactsPermissionDialog() {
        RKAlertDialogBuilder(this).apply {
            setMessage(R.string.permissions_contactsPrimingFriends)
            setPositiveButton(R.string.global_ok) { dialog, _ ->
                val single = PermissionsManager.newInstance(this@FindUsersActivity)
                    .requestPermission(PermissionsFacilitatorRx.Permission.READ_CONTACTS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                // The result reaches the view model as ContactsPermissionUpdated. The dialog is
                // dismissed right after the request starts, not after the answer.
                single.subscribe(
                    { result -> ContactsPermissionUpdater(this@FindUsersActivity).invoke(result) },
                    { error -> Log.e(TAG, "Error requesting contacts permission", error) }
                )
                // dismiss runs right after subscribe returns, while the permission request is
                // still pending.
                dialog.dismiss()
            }
            setNegativeButton(R.string.global_cancel) { dialog, _ -> dialog.dismiss() }
            show()
        }
    }

    /**
     * Shown instead of requesting again when the view model reports an earlier denial of
     * READ_CONTACTS.
     */
    private fun showDeniedPermissionDialog() {
        PermissionNotGrantedDialogDisplayerHandler.newInstance(this@FindUsersActivity).showRationalePermissionDialog(
            PermissionsFacilitatorRx.Permission.READ_CONTACTS
        )
    }

    /**
     * Ends this screen and returns the chosen users as a long array under "users" and the emails
     * as a string array under "emails" to the caller that started it for a result.
     */
    private fun inviteToGroupChallenge(users: List<Long>, emails: List<String>) {
        val result = Intent().apply {
            putExtra("users", users.toLongArray())
            putExtra("emails", emails.toTypedArray())
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Only Show results reach the modal. Other build results are filtered out, and
     * flatMapCompletable shows one modal per Show result. Errors are logged through
     * LogErrorObserver.
     */
    private fun listenForUnfollowEvents() {
        unfollowModalManager
            .buildDialogOnClicks()
            .filter { it is ModalDisplayer.BuildResult.Show }
            .map { it as ModalDisplayer.BuildResult.Show }
            .flatMapCompletable { unfollowModalManager.show(it.arguments) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Handle Unfollow Dialog Failed"))
    }
}
