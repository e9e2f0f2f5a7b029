/*
 * Shows the race discovery list and works as the view half of a one-way event loop. Lifecycle
 * callbacks, menu taps, pull-to-refresh and adapter item events become `DiscoverRacesEvent.View`
 * values pushed into `viewEventRelay`. The view model turns these into
 * `DiscoverRacesEvent.ViewModel` events, and `processViewModelEvent` applies them on the main
 * thread to the views, the toolbar items, the filter badge and bar, or a screen change. The
 * subscription to the view model is made in `onCreate` before any event is pushed, because a
 * `PublishRelay` does not replay. Race arguments passed to the fragment are read once in
 * `onViewCreated` and can open a registration screen directly.
 */
package com.ixmevel.callevel.virtualraces.racestab

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.modals.modal.location.LocationPermissionModalDisplayer
import com.ixmevel.callevel.onboarding.virtualraces.VirtualRaceIntroScreensActivity
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentDiscoverRacesBinding
import com.ixmevel.callevel.preference.location.LocationPreferencesWrapper
import com.ixmevel.callevel.ui.BaseTextView
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents.ClickedBlankSlateCta
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents.ClickedCarouselRace
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents.ClickedEnableLocationFromSection
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents.ClickedRace
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents.ClickedRegistrationsHistoryBanner
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents.ClickedSeeMoreFromSection
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesListComponents.ListComponentEvents.ViewedCarouselRace
import com.ixmevel.callevel.virtualraces.racestab.completedevents.CompletedRaceEventsListActivity
import com.ixmevel.callevel.races.ui.filter.DiscoverRacesFilterListActivity
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFiltersPersistorUserSettingsWrapper
import com.ixmevel.callevel.virtualraces.racestab.moreresults.DiscoverRacesMoreResultsActivity
import com.ixmevel.callevel.virtualraces.racestab.registrations.VirtualRaceRegistrationsActivity
import com.ixmevel.callevel.virtualraces.racestab.registrations.webregistration.VirtualRaceWebRegistrationActivity
import com.ixmevel.callevel.virtualraces.racestab.search.DiscoverRacesSearchActivity
import com.ixmevel.callevel.virtualraces.util.VirtualRaceCommonUtils
import com.ixmevel.callevel.virtualraces.util.VirtualRaceViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxrelay2.PublishRelay

class DiscoverRacesFragment : BaseFragment() {
    companion object {
        fun newInstance() = DiscoverRacesFragment()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through a safe call, so
     * events that arrive while no view exists change nothing.
     */
    private var binding: FragmentDiscoverRacesBinding? = null
    private val tagLog: String? = this::class.java.simpleName
    /**
     * Built in prepareView with an empty list; its contents are replaced only by CompletedLoading
     * events.
     */
    private var discoverRacesAdapter: DiscoverRacesAdapter? = null

    /**
     * Lazy because requireActivity throws until the fragment is attached.
     */
    private val virtualRaceViewUtils by lazy { VirtualRaceViewUtils(requireActivity()) }
    /**
     * Built on the first showLocationPermissionModal call and reused by every later call.
     */
    private val locationPermissionModalManager by lazy {
        LocationPermissionModalDisplayer.newInstance(
            requireActivity().applicationContext,
            parentFragmentManager,
            lifecycle()
        )
    }
    /**
     * Both flags start false, so search and filter stay hidden until ShowToolbarMenuItems arrives;
     * onPrepareOptionsMenu reads them.
     */
    private var shouldShowSearchMenuItem = false
    private var shouldShowFilterMenuItem = false
    /**
     * These three views live inside the filter item's action view; they are found again in each
     * setupFilterMenuItem call and stay null until the menu has been prepared once.
     */
    private var filterMenuItemImage : ImageView? = null
    private var filterMenuItemCount : BaseTextView? = null
    private var filterMenuItemCountContainer : FrameLayout? = null


    // View model scoped to this fragment, built directly with its dependencies
    private val viewModel: DiscoverRacesViewModel by ViewModelLazy(
        DiscoverRacesViewModel::class,
        { viewModelStore },
        {
            // The factory ignores modelClass and always builds DiscoverRacesViewModel; the
            // unchecked cast matches because this lazy only asks for that class.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Runs on the first access of viewModel, which is subscribeToViewModel in
                    // onCreate, so requireContext has an attached context here.
                    return DiscoverRacesViewModel(
                        VirtualRaceFactory.provider(requireContext()),
                        EventLoggerFactory.getEventLogger(),
                        RKLocationManager.getInstance(),
                        LocationPreferencesWrapper.newInstance(requireContext()),
                        DiscoverRacesFiltersPersistorUserSettingsWrapper(requireContext()),
                        VirtualRaceCommonUtils(requireContext().applicationContext),
                        UserSettingsFactory.getInstance(requireContext()),
                        PermissionsManager.newInstance(this@DiscoverRacesFragment),
                        LocaleFactory.provider(requireContext()),
                        VirtualRaceCacheManager
                    ) as T
                }
            }
        }
    )

    /**
     * Carries every UI and lifecycle event to the view model; it has no buffer, so an event
     * accepted before bindToViewEvents subscribes is dropped.
     */
    private val viewEventRelay: PublishRelay<DiscoverRacesEvent.View> = PublishRelay.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment would not receive onCreateOptionsMenu or
        // onPrepareOptionsMenu.
        setHasOptionsMenu(true)

        // Must come before the Created event below; otherwise the relay would drop Created with no
        // subscriber attached.
        subscribeToViewModel()

        viewEventRelay.accept(DiscoverRacesEvent.View.Created)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container, so the binding's root is returned unattached for the
        // fragment manager to add.
        binding = FragmentDiscoverRacesBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Routing uses three optional arguments. Example: RACE_ID "r1", EVENT_NAME "Run" and a
        // non-blank URL open web registration; with RACE_ID "r1" and a blank or missing URL, the
        // registrations screen opens with that id; without RACE_ID nothing opens.
        val discoveryRaceId = arguments?.getString("RACE_ID")
        val eventName = arguments?.getString("EVENT_NAME")
        val registrationUrl = arguments?.getString("RACE_REGISTRATION_URL")
        // The arguments are removed once read, so they are handled only once.
        arguments?.remove("RACE_ID")
        // Removing the keys keeps a rebuilt view, for example after returning from the back stack,
        // from opening the same screen again.
        arguments?.remove("EVENT_NAME")
        arguments?.remove("RACE_REGISTRATION_URL")
        if (!registrationUrl.isNullOrBlank() && discoveryRaceId != null && eventName != null) {
            openWebRegistration(registrationUrl, discoveryRaceId, eventName)
        } else if (discoveryRaceId != null) {
            goToActiveRaceRegistrationsScreenWithEventUUID(discoveryRaceId)
        }

        // The list is set up whether or not a screen was opened above.
        prepareView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // instance lives on.
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // All items are inflated here; onPrepareOptionsMenu then decides which of them are
        // visible.
        inflater.inflate(R.menu.discover_races_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a pending registration is picked up when the user comes back to
        // this screen.
        checkForPendingRegistration()
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, not just the first, so the view model sees each return to the
        // foreground.
        viewEventRelay.accept(DiscoverRacesEvent.View.Started)
    }

    /**
     * These items do not navigate themselves; the view model answers with GoToSearch or
     * GoToFilters, which processViewModelEvent acts on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.search_item -> {
                viewEventRelay.accept(DiscoverRacesEvent.View.Navigation.OpenSearch)
                true
            }
            R.id.filter_item -> {
                viewEventRelay.accept(DiscoverRacesEvent.View.Navigation.OpenFilters)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // findItem is dereferenced directly, so discover_races_menu must define both search_item
        // and filter_item.
        menu.findItem(R.id.search_item).isVisible = shouldShowSearchMenuItem
        val filterMenuItem = menu.findItem(R.id.filter_item)
        filterMenuItem.isVisible = shouldShowFilterMenuItem
        // Re-capturing the action view's children on each prepare keeps the badge references
        // current after invalidateOptionsMenu rebuilds the menu.
        setupFilterMenuItem(filterMenuItem)

        // Emitted after the filter views are captured, so a badge update sent in response finds
        // them set.
        viewEventRelay.accept(DiscoverRacesEvent.View.OnMenuItemsPrepared)
        super.onPrepareOptionsMenu(menu)
    }

    private fun setupFilterMenuItem(menuItem: MenuItem) {
        // A menu item with an action view does not dispatch its clicks to onOptionsItemSelected,
        // so the listener forwards them by hand.
        menuItem.actionView.apply {
            filterMenuItemCountContainer = findViewById(R.id.menu_item_number_layout)
            filterMenuItemImage = findViewById(R.id.menu_item_icon)
            filterMenuItemCount = findViewById(R.id.text_menu_item_number)
            setOnClickListener {
                onOptionsItemSelected(menuItem)
            }
        }
    }

    private fun prepareView() {
        binding?.discoverRacesSwipeRefresh?.let { swipeRefresh ->
            swipeRefresh.setColorSchemeResources(R.color.secondaryColor)
            swipeRefresh.setOnRefreshListener {
                // A user pull sends RefreshData(true); dismissing the location modal sends
                // RefreshData(false).
                viewEventRelay.accept(DiscoverRacesEvent.View.RefreshData(true))
            }
        }

        binding?.discoverRacesRv?.let { rv ->
            discoverRacesAdapter = DiscoverRacesAdapter(viewAutoDisposable, lifecycle(), mutableListOf())
            rv.adapter = discoverRacesAdapter
            rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }

        // Maps each adapter event to one View event. ViewedCarouselRace passes isResumed as it is
        // at that moment, so a carousel view reported while the fragment is not resumed carries
        // false.
        discoverRacesAdapter?.itemEvents?.map { listComponentEvents ->
            when(listComponentEvents) {
                is ClickedRace -> DiscoverRacesEvent.View.Navigation.OpenRaceRosterEventDetails(listComponentEvents.race)
                is ClickedCarouselRace -> DiscoverRacesEvent.View.Navigation.OpenRaceRosterEventDetailsFromCarousel(listComponentEvents.race, listComponentEvents.featuredRacesCarouselPosition)
                is ClickedSeeMoreFromSection -> DiscoverRacesEvent.View.Navigation.OpenMoreResults(listComponentEvents.racesSectionType)
                is ClickedEnableLocationFromSection -> DiscoverRacesEvent.View.Navigation.OpenLocationPermissionModal
                is ClickedRegistrationsHistoryBanner -> DiscoverRacesEvent.View.Navigation.OpenActiveRaceRegistrationsOrHistory(listComponentEvents.hasEventRegistrations)
                is ViewedCarouselRace -> DiscoverRacesEvent.View.CarouselRaceViewed(isResumed, listComponentEvents.raceName)
                is ClickedBlankSlateCta -> DiscoverRacesEvent.View.Navigation.OpenRaceRosterSearch
            }
        }?.subscribe(viewEventRelay) { e -> LogUtil.e(tagLog, "Error in click subscription", e) }?.addTo(viewAutoDisposable)
    }

    /**
     * Called only from subscribeToViewModel, after observeOn has moved the event to the main
     * thread.
     */
    private fun processViewModelEvent(event: DiscoverRacesEvent.ViewModel) {
        when (event) {
            is DiscoverRacesEvent.ViewModel.ShowLoading -> binding?.discoverRacesSwipeRefresh?.isRefreshing = true
            is DiscoverRacesEvent.ViewModel.HideLoading -> binding?.discoverRacesSwipeRefresh?.isRefreshing = false
            is DiscoverRacesEvent.ViewModel.CompletedLoading -> {
                binding?.discoverRacesSwipeRefresh?.isRefreshing = false
                // The spinner is stopped before the list is replaced with the new screen
                // components.
                discoverRacesAdapter?.update(event.screenComponents)
            }
            is DiscoverRacesEvent.ViewModel.ShowToolbarMenuItems -> {
                shouldShowSearchMenuItem = event.shouldShowSearchBtn
                shouldShowFilterMenuItem = event.shouldShowFilterBtn
                // Forces onPrepareOptionsMenu to run again, which applies the two flags set above.
                activity?.invalidateOptionsMenu()
            }
            is DiscoverRacesEvent.ViewModel.ShowAppliedFilters -> {
                // The badge count is the number of applied filters; before the menu is prepared
                // the three view references are passed as null.
                virtualRaceViewUtils.updateFilterIconBadge(filterMenuItemCountContainer, filterMenuItemImage, filterMenuItemCount, event.filterModel.appliedAvailableFilters.size)
                updateFiltersBottomBar(event.filterModel)
            }
            is DiscoverRacesEvent.ViewModel.Navigation.GoToActiveRaceRegistrations -> goToActiveRaceRegistrationsScreen()
            is DiscoverRacesEvent.ViewModel.Navigation.GoToCompletedRacesHistory -> goToCompletedRacesHistoryScreen()
            is DiscoverRacesEvent.ViewModel.Navigation.GoToSearch -> gotToSearchScreen()
            is DiscoverRacesEvent.ViewModel.Navigation.GoToFilters -> goToFiltersScreen()
            is DiscoverRacesEvent.ViewModel.Navigation.GoToRaceRosterEventDetails -> goToRaceRosterEventDetailsWebPage(event.availableEventRegistration.eventDetailsUrl, event.availableEventRegistration.registrationUrl, event.availableEventRegistration.uuid, event.availableEventRegistration.name)
            is DiscoverRacesEvent.ViewModel.Navigation.GoToRaceRosterSearch -> goToRaceRosterSearchWebPage()
            is DiscoverRacesEvent.ViewModel.Navigation.GoToMoreResults -> goToMoreResults(event.racesSectionType)
            is DiscoverRacesEvent.ViewModel.Navigation.ShowLocationPermissionModal -> showLocationPermissionModal()
        }
    }

    private fun showLocationPermissionModal() {
        // A Dismissed event asks for a refresh without the pull indicator, so the list can reflect
        // any change to location permission; every other modal event is only logged.
        viewAutoDisposable.add(locationPermissionModalManager.getEvents().subscribe({
            when (it) {
                is ModalEvent.Dismissed -> viewEventRelay.accept(DiscoverRacesEvent.View.RefreshData(false))
                else -> { LogUtil.e(tagLog, "detected unhandled event: $it") }
            }
        }, {
            LogUtil.e(tagLog, "Error subscribing to permission modal events", it)
        }))
        // The modal is shown with an empty argument bundle.
        viewAutoDisposable.add(locationPermissionModalManager.show(Bundle()).subscribe())
    }

    private fun subscribeToViewModel() {
        // Added to autoDisposable rather than viewAutoDisposable. Events are moved to the main
        // thread because processViewModelEvent touches views.
        autoDisposable.add(viewModel.bindToViewEvents(viewEventRelay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                processViewModelEvent(it)
            }, { e ->
                LogUtil.e(tagLog, "Error in view model event subscription", e)
            }))
    }

    private fun goToMoreResults(racesSectionType: DiscoverRacesSectionType) {
        // The section type goes to the activity by its enum name.
        val intent = DiscoverRacesMoreResultsActivity.newIntent(
            requireActivity(),
            racesSectionType.name
        )
        // Every navigation helper below opens its screen through
        // startActivityWithSlideInTransition.
        virtualRaceViewUtils.startActivityWithSlideInTransition(intent)
    }

    private fun checkForPendingRegistration() {
        // The registration processor is fetched again on each check rather than being kept in a
        // field.
        if(VirtualRaceFactory.registrationProcessor(requireContext()).hasPendingRegistration) {
            virtualRaceViewUtils.startActivityWithSlideInTransition(VirtualRaceIntroScreensActivity.newIntent(requireContext()))
        }
    }

    private fun gotToSearchScreen() {
        val intent = DiscoverRacesSearchActivity.newIntent(requireActivity())
        virtualRaceViewUtils.startActivityWithSlideInTransition(intent)
    }

    private fun openWebRegistration(registrationUrl: String, eventUUID: String, eventName: String) {
        // The event details URL is passed as null, so only the registration URL is given to the
        // web screen.
        val intent = VirtualRaceWebRegistrationActivity.newIntent(requireActivity(), null, registrationUrl, eventUUID, eventName)
        virtualRaceViewUtils.startActivityWithSlideInTransition(intent)
    }

    private fun goToRaceRosterEventDetailsWebPage(eventDetailsUrl: String?, eventRegistrationUrl: String, raceId: String, raceName: String) {
        // Unlike openWebRegistration, this call passes the event details URL, which may be null.
        val intent = VirtualRaceWebRegistrationActivity.newIntent(requireContext(), eventDetailsUrl, eventRegistrationUrl, raceId, raceName)
        virtualRaceViewUtils.startActivityWithSlideInTransition(intent)
    }


    /**
     * Opens the remotely configured Race Roster search page.
     */
    private fun goToRaceRosterSearchWebPage() {
        // The search page address comes from the remote value "RaceRosterUrl" and is opened with
        // ACTION_VIEW, so any app that handles the URI can receive it.
        val url = RemoteValueFactory.getRemoteValueProvider().getString("RaceRosterUrl")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        virtualRaceViewUtils.startActivityWithSlideInTransition(intent)
    }

    private fun goToActiveRaceRegistrationsScreen() {
        val intent = Intent(requireActivity(), VirtualRaceRegistrationsActivity::class.java)
        virtualRaceViewUtils.startActivityWithSlideInTransition(intent)
    }

    private fun goToActiveRaceRegistrationsScreenWithEventUUID(raceId: String) {
        val intent = Intent(requireActivity(), VirtualRaceRegistrationsActivity::class.java)
        // The extra uses the same "RACE_ID" key that onViewCreated reads from the fragment
        // arguments.
        intent.putExtra("RACE_ID", raceId)
        virtualRaceViewUtils.startActivityWithSlideInTransition(intent)
    }

    private fun goToCompletedRacesHistoryScreen() {
        val intent = Intent(requireActivity(), CompletedRaceEventsListActivity::class.java)
        virtualRaceViewUtils.startActivityWithSlideInTransition(intent)
    }

    private fun goToFiltersScreen() {
        val intent = DiscoverRacesFilterListActivity.newIntent(requireActivity())
        virtualRaceViewUtils.startActivityWithSlideInTransition(intent)
    }

    /**
     * Example: two applied filters set the count text from the plural resource with 2, list both
     * filter names joined by ", " and show the bar; zero filters hide it.
     */
    private fun updateFiltersBottomBar(filterModel: DiscoverRacesFilterModel) {
        binding?.filtersBottomBar?.let { filtersBottomBarBinding ->
            val numOfAppliedFilters = filterModel.appliedAvailableFilters.size
            filtersBottomBarBinding.filtersBottomBarNumOfAppliedFilters.text = resources.getQuantityString(R.plurals.virtualRaces_discover_number_of_active_filters, numOfAppliedFilters, numOfAppliedFilters)
            filtersBottomBarBinding.filtersBottomBarAppliedFilters.text = filterModel.appliedAvailableFilters.joinToString(separator = ", ") { filter ->
                resources.getString(filter.filterType.stringResId)
            }

            filtersBottomBarBinding.root.visibility = if (numOfAppliedFilters > 0) View.VISIBLE else View.GONE
            // Reset clears the badge and hides the bar at once, before the view model handles
            // ResetFilters; a later ShowAppliedFilters redraws both.
            filtersBottomBarBinding.filtersBottomBarResetBtn.setOnClickListener {
                virtualRaceViewUtils.updateFilterIconBadge(filterMenuItemCountContainer, filterMenuItemImage, filterMenuItemCount, 0)
                filtersBottomBarBinding.root.visibility = View.GONE
                viewEventRelay.accept(DiscoverRacesEvent.View.ResetFilters)
            }
        }
    }
}
