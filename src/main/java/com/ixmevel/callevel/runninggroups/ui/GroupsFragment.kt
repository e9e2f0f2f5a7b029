/*
 * Shows the user's groups, group challenges, invitations and nearby groups, and passes user
 * actions to GroupsViewModel as one stream of view events. Menu creation, clicks, refreshes,
 * activity results and arguments are pushed into eventSubject and merged with ON_RESUME lifecycle
 * events. That stream is handed to the view model once, in onCreate. The fragment reacts to
 * GroupsViewModelEvent values on the main thread by rebuilding the list, toggling visibility or
 * starting activities. Adapter item presses come back through itemPressedEvent, and
 * createChallengeId, held in the companion object, is shared by every instance of this fragment.
 */
package com.ixmevel.callevel.runningGroups.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.RKTransitionIntentUtils
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.modals.location.LocationPermissionModalDisplayer
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentGroupsBinding
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.permissions.PermissionCheckerFactory
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class GroupsFragment : BaseFragment() {
    private lateinit var _binding: FragmentGroupsBinding
    /**
     * Created lazily on first access, which is viewModel.init in onCreate, so requireContext() in
     * the factory already has an attached context. The factory builds a GroupsViewModel whatever
     * modelClass is asked for, so the unchecked cast holds only because viewModels requests
     * GroupsViewModel.
     */
    private val viewModel: GroupsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return GroupsViewModel(
                    ChallengesModule.challengesProvider(requireContext()),
                    LocalBroadcastManager.getInstance(requireContext()),
                    RKPreferenceManager.getInstance(context),
                    RunningGroupsFactory.getGroupsProvider(requireContext()),
                    EventLoggerFactory.getEventLogger(),
                    RKLocationManager.getInstance(),
                    UserSettingsFactory.getInstance(requireContext()),
                    PermissionCheckerFactory.getChecker(requireContext()),
                    lifecycle()
                ) as T
            }
        }
    }

    /**
     * Carries every UI event to the view model. A PublishRelay never terminates and does not
     * replay, so events accepted before the view model subscribes to the merged stream are not
     * delivered.
     */
    private val eventSubject: PublishRelay<GroupsFragmentViewEvent> = PublishRelay.create()
    /**
     * Passed to each RunningGroupsAdapter, which emits row presses into it; setUpUI subscribes to
     * it and routes them to processItemPressEvent.
     */
    private val itemPressedEvent: PublishSubject<ItemPressedEventSubject> = PublishSubject.create()
    private lateinit var locationPermissionModalManager: LocationPermissionModalDisplayer

    companion object {
        /**
         * The two request codes only need to differ so that onActivityResultFound can tell the
         * first-time screen's result from the wizard's.
         */
        private const val FTE_REQUEST_CODE = 1742
        private const val CHALLENGE_CREATE_CODE = 1743
        private const val CHALLENGE_ID = "challengeId"
        private const val CHALLENGE_CREATION = "Challenge Creation"
        private const val PAGE_NAME = "app.challenge"
        private const val CHALLENGE_LIST_VIEW = "Challenge List View"
        /**
         * Set from the wizard's result and compared in processItemPressEvent; as a companion field
         * it keeps its value across fragment instances until another creation result replaces it.
         */
        private var createChallengeId: String? = null
        private val TAG = GroupsFragment::class.java.simpleName

        fun newInstance(): GroupsFragment {
            return GroupsFragment()
        }
    }

    override fun shouldRegisterForActivityResult(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Only ON_RESUME passes the filter, so the else branch of the map cannot be reached by
        // events from this stream.
        val eventsObservable = eventSubject.mergeWith(
            lifecycle()
                .filter { lifeCycleEvent1 ->
                    (lifeCycleEvent1 == Lifecycle.Event.ON_RESUME)
                }
                .map { lifeCycleEvent2 ->
                    when (lifeCycleEvent2) {
                        Lifecycle.Event.ON_RESUME -> GroupsFragmentViewEvent.OnResume
                        else -> throw IllegalStateException("No lifecycle event handled on create: $lifeCycleEvent2")
                    }
                }
        )

        // Called in onCreate rather than onViewCreated, so the stream is given once per fragment
        // instance even when its view is recreated.
        viewModel.init(eventsObservable)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Old items are cleared, and the cleared menu is sent to the view model in OnMenuCreated
        // instead of being inflated here.
        menu.clear()
        eventSubject.accept(GroupsFragmentViewEvent.OnMenuCreated(menu))
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentGroupsBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding.swipeRefreshContainer.setColorSchemeColors(
            resources.getColor(
                R.color.primaryColor,
                context?.theme
            )
        )

        subscribeToViewModelEvents()
        arguments?.let { consumeArguments(it) }
        setUpUI()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Matches the item by its title text, so this works only while the item's title equals the
        // challenge_history string. True is returned for every item, so all selections are
        // consumed.
        if (getString(R.string.challenge_history) == item.title) {
            eventSubject.accept(GroupsFragmentViewEvent.ChallengeHistoryButtonPressed)
        }
        return true
    }

    override fun onActivityResultFound(data: Intent?, requestCode: Int, resultCode: Int) {
        // Only RESULT_OK counts. An OK from the first-time screen asks the view model to create a
        // challenge, and an OK from the wizard records the new challenge id. A missing id keeps
        // the previously stored one, and any other code or result is ignored.
        if (requestCode == FTE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            eventSubject.accept(GroupsFragmentViewEvent.CreateChallenge)
        } else if (requestCode == CHALLENGE_CREATE_CODE && resultCode == Activity.RESULT_OK) {
            val id = data?.getStringExtra(CHALLENGE_ID)
            if (id != null) {
                createChallengeId = id
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent only while the fragment is visible, in addition to the OnResume event that the
        // lifecycle stream already produces for every resume.
        if (isVisible) {
            eventSubject.accept(GroupsFragmentViewEvent.GroupsSubTabInForeground)
        }
    }

    override fun onStart() {
        super.onStart()

        // Each start requests a pull that respects the rate limit; only a swipe refresh passes
        // true to override it.
        pullChallengesFromServer(false)
    }

    private fun subscribeToViewModelEvents() {
        // Observed on the main thread because every handler touches views or starts activities. An
        // error is only logged, and under Rx rules it ends this subscription, so later view model
        // events are no longer handled.
        autoDisposable.add(viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event ->
                    processViewModelEvent(event)
                },
                {
                    Log.w(TAG, "error processing groups view model events", it)
                }
            )
        )
    }

    private fun processViewModelEvent(event: GroupsViewModelEvent) {
        when (event) {
            is GroupsViewModelEvent.GroupsAndChallengeResult -> {
                setupOrUpdateAdapter(event)
            }
            is GroupsViewModelEvent.LaunchChallengeWizard -> {
                launchChallengeWizard()
            }
            is GroupsViewModelEvent.LaunchFirstTimeChallengeActivity -> {
                launchFirstTimeChallengeActivity()
            }
            is GroupsViewModelEvent.FetchedViewState -> {
                updateViewState(event.state)
            }
            is GroupsViewModelEvent.LaunchGroupsHistory -> {
                launchGroupsHistory(event.challengeIds)
            }
        }
    }

    private fun updateViewState(state: GroupsViewModelEvent.GroupTabViewState) {
        // Without accepted consent the consent cell shows whatever the permission state is. With
        // consent but no permission, the consent cell and the empty text both show. Only when both
        // are true does the list show. For example, permission granted and consent false takes the
        // second branch.
        if (!state.hasLocationPermissionGranted && !state.hasAcceptedLocationConsent) {
            showLocationConsentCell()
        } else if (state.hasLocationPermissionGranted && !state.hasAcceptedLocationConsent) {
            showLocationConsentCell()
        } else if (!state.hasLocationPermissionGranted && state.hasAcceptedLocationConsent) {
            showEmptyGroupsTextView()
        } else if (state.hasLocationPermissionGranted && state.hasAcceptedLocationConsent) {
            showRecyclerView()
        }
    }

    private fun showLocationConsentCell() {
        _binding.runningGroupsLocationConsentCtaLayout.runningGroupsLocationConsentCtaMain.apply {
            visibility = View.VISIBLE
        }
        _binding.recyclerView.visibility = View.GONE
    }

    private fun showEmptyGroupsTextView() {
        _binding.runningGroupsLocationConsentCtaLayout.runningGroupsLocationConsentCtaMain.apply {
            visibility = View.VISIBLE
        }
        _binding.emptyGroupsTextView.visibility = View.VISIBLE
        _binding.recyclerView.visibility = View.GONE
    }

    private fun showRecyclerView() {
        _binding.runningGroupsLocationConsentCtaLayout.runningGroupsLocationConsentCtaMain.apply {
            visibility = View.GONE
        }
        _binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * true chains overrideRateLimit() before start; false starts a plain pull.
     */
    private fun pullChallengesFromServer(overrideRateLimit: Boolean) {
        if (overrideRateLimit) {
            ChallengesPullSync().overrideRateLimit().start(context)
        } else {
            ChallengesPullSync().start(context)
        }
    }

    private fun setUpUI() {
        // Sent before the listeners below are attached; the swipe refresh sends the same event to
        // ask the view model to reload.
        eventSubject.accept(GroupsFragmentViewEvent.ViewCreated)
        autoDisposable.add(
            _binding.createRunningGroupCell.clicks()
                .map {
                    GroupsFragmentViewEvent.CreateChallenge
                }
                .subscribe(eventSubject)
        )
        // Forces a server pull past the rate limit and re-requests data. The spinner stops only
        // when setupOrUpdateAdapter handles the next result.
        _binding.swipeRefreshContainer.setOnRefreshListener {
            pullChallengesFromServer(true)
            eventSubject.accept(GroupsFragmentViewEvent.ViewCreated)
        }

        autoDisposable.add(itemPressedEvent.subscribe(
            { groupsItemPressedEventSubject ->
                processItemPressEvent(groupsItemPressedEventSubject)
            },
            {
                Log.w(TAG, "Could Not Open Group", it)
            }
        ))

        // A new displayer is built for each created view, and every event it emits is reported as
        // LocationModalPressed.
        locationPermissionModalManager =
            LocationPermissionModalDisplayer.newInstance(
                requireContext(),
                childFragmentManager,
                lifecycle()
            )
        autoDisposable.add(
            locationPermissionModalManager.getEvents().subscribe(
                {
                    eventSubject.accept(GroupsFragmentViewEvent.LocationModalPressed)
                },
                {
                    Log.w(TAG, "Location permission modal freaked out: ${it.message}", it)
                }
            )
        )

        autoDisposable.add(
            _binding.runningGroupsLocationConsentCtaLayout.turnOnLocationConsentBt.clicks()
                .flatMapCompletable {
                    locationPermissionModalManager.show(Bundle())
                        .doOnError { Log.w(TAG, "Handle location permission Dialog Failed", it) }
                        .onErrorComplete()
                }
                .subscribe(
                    {},
                    {
                        Log.w(TAG, "Handle location permission Dialog Failed", it)
                    }
                )
        )
    }

    private fun setupOrUpdateAdapter(result: GroupsViewModelEvent.GroupsAndChallengeResult) {
        // The empty text shows only when all four lists are empty. For example, a single
        // invitation with the other lists empty still shows the list.
        if (result.activeGroups.isEmpty() && result.groupsNearby.isEmpty() && result.challengesList.isEmpty() && result.groupChallengeInvitations.isEmpty()) {
            _binding.emptyGroupsTextView.apply {
                visibility = View.VISIBLE
            }
            _binding.recyclerView.visibility = View.GONE
        } else {
            _binding.emptyGroupsTextView.visibility = View.GONE
            _binding.recyclerView.visibility = View.VISIBLE

            val recyclerView: RecyclerView = _binding.recyclerView
            // Each result gets a new layout manager and a new adapter, rather than updating the
            // existing ones.
            val whereToLooseLoadMoreItemsScrollListener =
                LinearLayoutManager(activity)
            recyclerView.layoutManager = whereToLooseLoadMoreItemsScrollListener

            // With no context the adapter is null, and assigning it clears the list's adapter.
            val adapter = context?.let {
                RunningGroupsAdapter(
                    it,
                    result.challengesList,
                    result.groupChallengeInvitations,
                    result.groupsNearby,
                    result.activeGroups,
                    itemPressedEvent
                )
            }

            recyclerView.adapter = adapter
        }
        // Runs in both branches, so any result ends a pull-to-refresh spinner.
        _binding.swipeRefreshContainer.isRefreshing = false
    }

    private fun processItemPressEvent(selection: ItemPressedEventSubject) {
        when (selection) {
            is ItemPressedEventSubject.ChallengeSelected -> {
                // An enrolled user opens the challenge screen directly, and anyone else goes
                // through the accept flow labelled CHALLENGE_LIST_VIEW.
                if (selection.challenge.isUserEnrolledInChallenge) {
                    // This local string shadows the eventSubject relay field. It is
                    // CHALLENGE_CREATION when the pressed challenge's id equals the id the wizard
                    // returned, otherwise PAGE_NAME.
                    val eventSubject =
                        if (createChallengeId.equals(selection.challenge.challengeId)) {
                            CHALLENGE_CREATION
                        } else {
                            PAGE_NAME
                        }
                    ChallengesModule.startGroupChallengeActivity(
                        requireContext(),
                        selection.challenge,
                        eventSubject
                    )
                } else {
                    ChallengesModule.startAcceptGroupChallengeFlow(
                        requireActivity(),
                        selection.challenge,
                        CHALLENGE_LIST_VIEW
                    )
                }
            }

            is ItemPressedEventSubject.RunningGroupSelected -> {
                // The press is reported to the view model before the group screen is opened.
                eventSubject.accept(
                    GroupsFragmentViewEvent.RunningGroupsItemPressed(
                        selection.buttonType,
                        selection.runningGroup
                    )
                )
                viewGroupDetails(selection.runningGroup.info.uuid.toString())
            }

            else -> {
                /* Do Nothing*/
            }
        }
    }

    private fun viewGroupDetails(uuid: String) {
        startActivity(RunningGroupsGroupActivity.newIntent(requireContext(), uuid))
    }

    private fun launchChallengeWizard() {
        val intent = ChallengesModule.groupChallengeWizardActivityIntent(requireContext())
        RKTransitionIntentUtils.setUsesSlideTransitionFlags(intent)
        // The wizard's id comes back through onActivityResultFound under CHALLENGE_CREATE_CODE and
        // is stored in createChallengeId.
        startActivityForResult(CHALLENGE_CREATE_CODE, intent)
        // Called right after starting the wizard so that its slide animations replace the default
        // transition.
        activity?.overridePendingTransition(
            R.anim.group_creation_activity_slide_left_in,
            R.anim.group_creation_activity_slide_left_out
        )
    }

    private fun launchFirstTimeChallengeActivity() {
        val intent =
            ChallengesModule.groupChallengeFirstTimeExperienceActivityIntent(requireContext())
        RKTransitionIntentUtils.setUsesSlideTransitionFlags(intent)
        // An OK result from this screen sends CreateChallenge back to the view model through
        // onActivityResultFound.
        startActivityForResult(FTE_REQUEST_CODE, intent)
    }

    private fun launchGroupsHistory(challengeIds: List<String>) {
        startActivity(
            ChallengesModule.challengeHistoryActivityIntent(
                requireContext(),
                challengeIds
            )
        )
    }

    private fun consumeArguments(bundle: Bundle) {
        // The flag is the string "true" rather than a boolean extra. It is removed once used, so a
        // later onViewCreated with the same arguments does not trigger creation again.
        if (bundle.getString("startChallengeCreationExtraKey") == "true") {
            eventSubject.accept(GroupsFragmentViewEvent.CreateChallenge)
            bundle.remove("startChallengeCreationExtraKey")
        }
    }
}
