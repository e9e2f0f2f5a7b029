/*
 * Shows the discover-races screen by pushing every user action and lifecycle step into one relay
 * of view events and rendering the view-model events that come back. Swipe refresh, list item
 * clicks, toolbar items, the filter reset button, modal dismissal and launch arguments each become
 * a DiscoverRacesEvent.View in viewEventRelay. DiscoverRacesViewModel turns that stream into
 * DiscoverRacesEvent.ViewModel values, and processViewModelEvent applies them to the refresh
 * spinner, adapter, toolbar, filter bar or navigator on the main thread. The relay is subscribed
 * in onCreate before any event is sent, because a publish relay gives events only to current
 * subscribers. Toolbar visibility is kept in fields and applied only when the options menu is
 * prepared again.
 */
package com.ixmevel.callevel.races.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.races.RacesFactory
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.races.data.RacesUserLocationProviderImpl
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.races.databinding.FragmentDiscoverRacesBinding
import com.ixmevel.callevel.races.navigation.RacesNavigator
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFiltersPersistorUserSettingsWrapper
import com.ixmevel.callevel.virtualraces.util.VirtualRaceCommonUtils
import com.ixmevel.callevel.virtualraces.util.VirtualRaceViewUtils
import com.ixmevel.callevel.ui.BaseTextView
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.modals.BaseModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.permissions.PermissionsManager
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Displays a list of races to discover.
 */
class DiscoverRacesFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through safe calls;
     * view-model events that arrive while no view exists then do nothing to the layout.
     */
    private var binding: FragmentDiscoverRacesBinding? = null
    private val tagLog = DiscoverRacesFragment::class.java.simpleName

    /**
     * Lazy because it needs the activity, so it must first be read while the fragment is attached.
     */
    private val virtualRaceViewUtils by lazy { VirtualRaceViewUtils(requireActivity()) }

    private val racesNavigator: RacesNavigator by lazy { RacesFactory.navigator(requireActivity()) }

    private var discoverRacesAdapter: DiscoverRacesAdapter? = null

    /**
     * Both flags are written by ShowToolbarMenuItems and read in onPrepareOptionsMenu; starting
     * false keeps search and filter hidden until the view model asks for them.
     */
    private var shouldShowSearchMenuItem = false
    private var shouldShowFilterMenuItem = false

    /**
     * These three views come from the filter item's action view in setupFilterMenuItem; until the
     * menu is prepared they stay null and are passed to updateFilterIconBadge as null.
     */
    private var filterMenuItemCountContainer: FrameLayout? = null
    private var filterMenuItemImage: ImageView? = null
    private var filterMenuItemCount: BaseTextView? = null

    companion object {
        @JvmStatic
        fun newInstance(): DiscoverRacesFragment{
            return DiscoverRacesFragment()
        }
    }

    /**
     * Built on the first call to showLocationPermissionModal, using the application context, the
     * parent fragment manager and this fragment's lifecycle.
     */
    private val locationPermissionModalManager: BaseModalDisplayer by lazy {
        RacesModule.dependenciesProvider.locationPermissionModalDisplayer(
            requireActivity().applicationContext,
            parentFragmentManager,
            lifecycle()
        )
    }

    /**
     * The factory ignores modelClass and always builds a DiscoverRacesViewModel, hence the
     * unchecked cast; viewModels calls create only when no instance is already stored for this
     * fragment.
     */
    private val viewModel: DiscoverRacesViewModel by viewModels { 
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val eventProvider = RacesFactory.eventProvider(requireContext())
                val eventLogger = EventLoggerFactory.getEventLogger()
                val userLocationProvider = RacesUserLocationProviderImpl.newInstance(requireContext())
                val filterPersistor = DiscoverRacesFiltersPersistorUserSettingsWrapper(requireContext())
                val commonUtils = VirtualRaceCommonUtils(requireContext().applicationContext)
                val userSettings = UserSettingsFactory.getInstance(requireContext())
                // The permissions manager is bound to this fragment instance, not to a context.
                val permissionsManager = PermissionsManager.newInstance(this@DiscoverRacesFragment)
                val localeProvider = LocaleFactory.provider(requireContext())
                val racesCacheManager = VirtualRaceCacheManager
                val urlHelper = SharedRaceUrlSsoAuthenticationHelperImpl.newInstance(requireContext())

                return DiscoverRacesViewModel(
                    eventProvider,
                    eventLogger,
                    userLocationProvider,
                    filterPersistor,
                    commonUtils,
                    userSettings,
                    permissionsManager,
                    localeProvider,
                    racesCacheManager,
                    urlHelper
                ) as T
            }
        }
    }
    /**
     * Carries every view event into the view model; as a relay it never ends with an error, and
     * anything accepted before bindToViewEvents subscribes is dropped.
     */
    private val viewEventRelay = PublishRelay.create<DiscoverRacesEvent.View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Subscribing first is what lets the Created event on the next line reach the view model.
        subscribeToViewModel()
        viewEventRelay.accept(DiscoverRacesEvent.View.Created)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDiscoverRacesBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handle race registration arguments passed to the fragment
        val raceId = arguments?.getString("RACE_ID")
        val eventName = arguments?.getString("EVENT_NAME")
        val raceRegistrationUrl = arguments?.getString("RACE_REGISTRATION_URL")
        // The arguments are removed once read, so they are handled only once.
        arguments?.remove("RACE_ID")
        arguments?.remove("EVENT_NAME")
        arguments?.remove("RACE_REGISTRATION_URL")

        // A registration needs a non-blank URL plus both id and name and goes through the view
        // model. With only RACE_ID set, for example RACE_ID "42" and no URL, the second branch
        // opens the active registrations screen for race 42 directly. With no id nothing is
        // opened.
        if (!raceRegistrationUrl.isNullOrBlank() && raceId != null && eventName != null) {
            viewEventRelay.accept(DiscoverRacesEvent.View.Navigation.OpenRaceRosterRegistration(raceRegistrationUrl, raceId, eventName))
        } else if (raceId != null) {
            racesNavigator.goToActiveRaceRegistrationsScreen(raceId)
        }

        // Called after the arguments are handled, so the list and refresh control are set up on
        // every view creation.
        prepareView()
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, not just the first, so returning to the screen is reported each
        // time.
        viewEventRelay.accept(DiscoverRacesEvent.View.Started)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume; a pending registration in the registration processor sends the
        // user to race onboarding.
        checkForPendingRegistration()
    }

    private fun checkForPendingRegistration() {
        val context = requireContext()
        val registrationProcessor = RacesFactory.registrationProcessor(context)
        if (registrationProcessor.hasPendingRegistration) {
            racesNavigator.goToRaceOnboarding()
        }
    }

    private fun prepareView() {
        binding?.discoverRacesSwipeRefresh?.run {
            setColorSchemeResources(R.color.asicsAccent)
            // A pull to refresh sends RefreshData(true), while dismissing the location modal sends
            // RefreshData(false).
            setOnRefreshListener {
                viewEventRelay.accept(DiscoverRacesEvent.View.RefreshData(true))
            }
        }

        binding?.discoverRacesRv?.run {
            // The adapter starts with an empty list and is filled only by update on
            // CompletedLoading.
            discoverRacesAdapter = DiscoverRacesAdapter(viewAutoDisposable, lifecycle(), mutableListOf())
            adapter = discoverRacesAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        // Each list event maps to exactly one view event and is forwarded to the relay. An error
        // is logged and, as with any Rx stream, ends this click subscription.
        discoverRacesAdapter?.itemEvents?.map {
            when (it) {
                is DiscoverRacesListComponents.ListComponentEvents.ClickedRegistrationsHistoryBanner -> {
                    DiscoverRacesEvent.View.Navigation.OpenActiveRaceRegistrationsOrHistory(it.hasEventRegistrations)
                }

                is DiscoverRacesListComponents.ListComponentEvents.ClickedRace -> {
                   DiscoverRacesEvent.View.Navigation.OpenRaceRosterEventDetails(it.race)
                }

                is DiscoverRacesListComponents.ListComponentEvents.ClickedCarouselRace -> {
                    DiscoverRacesEvent.View.Navigation.OpenRaceRosterEventDetailsFromCarousel(it.race, it.featuredRacesCarouselPosition)
                }

                is DiscoverRacesListComponents.ListComponentEvents.ClickedSeeMoreFromSection -> {
                    DiscoverRacesEvent.View.Navigation.OpenMoreResults(it.racesSectionType)
                }

                is DiscoverRacesListComponents.ListComponentEvents.ClickedEnableLocationFromSection -> {
                    DiscoverRacesEvent.View.Navigation.OpenLocationPermissionModal
                }

                is DiscoverRacesListComponents.ListComponentEvents.ClickedBlankSlateCta -> {
                    DiscoverRacesEvent.View.Navigation.OpenRaceRosterSearch
                }

                is DiscoverRacesListComponents.ListComponentEvents.ViewedCarouselRace -> {
                    DiscoverRacesEvent.View.CarouselRaceViewed(it.raceName)
                }
            }
        }
            ?.subscribe({ viewEventRelay.accept(it) }, { LogUtil.e(tagLog, "Error in click subscription",it) })
            ?.addTo(viewAutoDisposable)
    }

    /**
     * Held in autoDisposable rather than viewAutoDisposable because it is created in onCreate and
     * must outlive view recreation; observeOn keeps all UI changes on the main thread whatever
     * thread the view model emits on.
     */
    private fun subscribeToViewModel() {
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ processViewModelEvent(it) }, { LogUtil.e(tagLog, "Error in view model event subscription", it) })
        )
    }

    private fun processViewModelEvent(event: DiscoverRacesEvent.ViewModel) {
        when(event){
            is DiscoverRacesEvent.ViewModel.CompletedLoading -> {
                // Loading finished: the spinner stops and the adapter receives the full list of
                // screen components.
                binding?.discoverRacesSwipeRefresh?.isRefreshing = false
                discoverRacesAdapter?.update(event.screenComponents)
            }
            is DiscoverRacesEvent.ViewModel.HideLoading -> {
                binding?.discoverRacesSwipeRefresh?.isRefreshing = false
            }
            is DiscoverRacesEvent.ViewModel.ShowLoading -> {
                binding?.discoverRacesSwipeRefresh?.isRefreshing = true
            }
            is DiscoverRacesEvent.ViewModel.ShowToolbarMenuItems -> {
                shouldShowSearchMenuItem = event.shouldShowSearchBtn
                shouldShowFilterMenuItem = event.shouldShowFilterBtn
                // Invalidating the menu makes the framework call onPrepareOptionsMenu again, which
                // is where the new flags are applied.
                activity?.invalidateOptionsMenu()
            }
            is DiscoverRacesEvent.ViewModel.ShowAppliedFilters -> {
                // The badge and the bottom bar both take their count from the size of
                // appliedAvailableFilters, so they stay in step.
                val numOfAppliedFilters = event.filterModel.appliedAvailableFilters.size
                virtualRaceViewUtils.updateFilterIconBadge(filterMenuItemCountContainer, filterMenuItemImage, filterMenuItemCount, numOfAppliedFilters)
                updateFiltersBottomBar(event.filterModel)
            }
            is DiscoverRacesEvent.ViewModel.Navigation.GoToActiveRaceRegistrations -> {
                racesNavigator.goToActiveRaceRegistrationsScreen()
            }
            is DiscoverRacesEvent.ViewModel.Navigation.GoToCompletedRacesHistory -> {
                racesNavigator.goToCompletedRacesHistoryScreen()
            }
            is DiscoverRacesEvent.ViewModel.Navigation.GoToSearch -> {
                racesNavigator.goToSearchScreen()
            }
            is DiscoverRacesEvent.ViewModel.Navigation.GoToFilters -> {
                racesNavigator.goToFiltersScreen()
            }
            is DiscoverRacesEvent.ViewModel.Navigation.ShowLocationPermissionModal -> {
                showLocationPermissionModal()
            }
            is DiscoverRacesEvent.ViewModel.Navigation.GoToRaceRosterEventDetails -> {
                // The URL, uuid and name all come from the event, so the fragment adds no race
                // data of its own.
                racesNavigator.goToRaceRosterEventDetailsWebPage(event.raceDetailsUrl, event.raceUuid, event.raceName)
            }
            is DiscoverRacesEvent.ViewModel.Navigation.GoToRaceRosterRegistration -> {
                racesNavigator.goToRaceRosterEventRegistrationWebPage(event.raceRegistrationUrl, event.raceUuid, event.raceName)
            }
            is DiscoverRacesEvent.ViewModel.Navigation.GoToRaceRosterSearch -> {
                racesNavigator.goToRaceRosterSearchWebPage()
            }
            is DiscoverRacesEvent.ViewModel.Navigation.GoToMoreResults -> {
                racesNavigator.goToMoreResults(event.racesSectionType)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.discover_races_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            // Search and filter clicks are consumed with true after being sent to the view model;
            // any other item goes to the default handling.
            R.id.search_item -> {
                viewEventRelay.accept(DiscoverRacesEvent.View.Navigation.OpenSearch)
                return true
            }
            R.id.filter_item -> {
                viewEventRelay.accept(DiscoverRacesEvent.View.Navigation.OpenFilters)
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Applies the stored visibility flags, rebinds the badge views from the filter action view,
     * then sends OnMenuItemsPrepared so the view model knows those views are in place.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        //Update search menu item
        menu.findItem(R.id.search_item).isVisible = shouldShowSearchMenuItem

        //Update filter menu item
        val filterMenuItem = menu.findItem(R.id.filter_item)
        filterMenuItem.isVisible = shouldShowFilterMenuItem
        setupFilterMenuItem(filterMenuItem)
        viewEventRelay.accept(DiscoverRacesEvent.View.OnMenuItemsPrepared)
        super.onPrepareOptionsMenu(menu)
    }

    private fun setupFilterMenuItem(menuItem: MenuItem) {
        menuItem.isVisible = shouldShowFilterMenuItem
        // An action view takes its own clicks, so its click listener routes back through
        // onOptionsItemSelected to keep a single path for the filter item.
        val view = menuItem.actionView

        view?.run {
            filterMenuItemCountContainer = findViewById(R.id.menu_item_number_layout)
            filterMenuItemImage = findViewById(R.id.menu_item_icon)
            filterMenuItemCount = findViewById(R.id.text_menu_item_number)

            setOnClickListener{
                onOptionsItemSelected(menuItem)
            }
        }
    }

    /**
     * Displays a modal for asking the user to update their app's location permissions
     */
    private fun showLocationPermissionModal() {
        // The modal is shown with an empty bundle.
        val bundle = Bundle()
        // Event handling is subscribed before show is called so a Dismissed event is not missed;
        // dismissal triggers RefreshData(false), and any other event is only logged.
        viewAutoDisposable.add(
            locationPermissionModalManager.events.subscribe({

                when (it) {
                    is ModalEvent.Dismissed -> viewEventRelay.accept(DiscoverRacesEvent.View.RefreshData(false))
                    else -> LogUtil.e(tagLog, "detected unhandled event: $it")
                }
            }, {
                LogUtil.e(tagLog, "Error subscribing to permission modal events", it)
            })
        )

        // The result of show is subscribed with no handlers, only to start it and tie it to
        // viewAutoDisposable.
        viewAutoDisposable.add(locationPermissionModalManager.show(bundle).subscribe())
    }

    /**
     * Updates the filters bottom bar ui with applied filters
     */
    private fun updateFiltersBottomBar(filterModel: DiscoverRacesFilterModel) {
        // Returns at once when no view exists, for example after onDestroyView.
        val bottomBar = binding?.filtersBottomBar ?: return

        val numOfApplied = filterModel.appliedAvailableFilters.size

        // The plural form follows the count; with 2 applied filters the quantity and the formatted
        // number are both 2.
        bottomBar.filtersBottomBarNumOfAppliedFilters.text =
            resources.getQuantityString(R.plurals.virtualRaces_discover_number_of_active_filters, numOfApplied, numOfApplied)

        // Each applied filter's label comes from its filter type string resource; two filters give
        // a line like "Distance, Type".
        bottomBar.filtersBottomBarAppliedFilters.text = filterModel.appliedAvailableFilters
            .joinToString(separator = ", ") { resources.getString(it.filterType.stringResId) }

        // With zero applied filters the whole bar is hidden.
        bottomBar.root.visibility = if (numOfApplied > 0) View.VISIBLE else View.GONE

        //Set clear filters click
        bottomBar.filtersBottomBarResetBtn.setOnClickListener{
            //hide filter menu frame layout
            virtualRaceViewUtils.updateFilterIconBadge(filterMenuItemCountContainer, filterMenuItemImage, filterMenuItemCount, 0)

            //hide bottom bar
            bottomBar.root.visibility = View.GONE

            // The badge is zeroed and the bar hidden before the view model hears of the reset, so
            // the screen changes at once without waiting for a new ShowAppliedFilters.
            viewEventRelay.accept(DiscoverRacesEvent.View.ResetFilters)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view hierarchy
        // between onDestroyView and the next onCreateView.
        binding = null
    }
}
