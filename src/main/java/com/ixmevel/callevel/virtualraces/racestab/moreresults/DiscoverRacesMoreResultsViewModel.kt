/*
 * Drives a screen that lists races for one Discover section and turns view events into screen
 * states. A caller passes its view event stream to bindToViewEvents and receives a relay;
 * processViewEvent routes each event to analytics logging, filter and sort-spinner updates,
 * navigation requests or a reload. loadData combines the last location, the stored country code
 * and the available event registrations on the io scheduler. loadScreenData then filters them by
 * section type. Filters come from the persistor on every read, so a reset is seen by the next
 * load.
 */
package com.ixmevel.callevel.virtualraces.racestab.moreresults

import android.location.Location
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.location.RKLocationManagerInterface
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.location.LocationPreferences
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesFilteredEventsProvider
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesFilteredEventsType
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesSectionType
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFiltersPersistor
import com.ixmevel.callevel.virtualraces.util.VirtualRaceUtils
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DiscoverRacesMoreResultsViewModel(
    private val racesSectionType: DiscoverRacesSectionType,
    private val eventProvider: VirtualEventProvider,
    private val eventLogger: EventLogger,
    private val locationManager: RKLocationManagerInterface,
    private val locationPreferences: LocationPreferences,
    private val filtersPersistor: DiscoverRacesFiltersPersistor,
    private val virtualRaceCommonUtils: VirtualRaceUtils.Common,
    private val userSettings: UserSettings,
    private val permissionsManager: PermissionsFacilitatorRx,
) : ViewModel() {

    private val tagLog = DiscoverRacesMoreResultsViewModel::class.java.simpleName
    /**
     * Holds the view event subscription and every load started by loadData; earlier loads are not
     * cancelled by later ones and stay here until they finish or onCleared runs.
     */
    private val disposables = CompositeDisposable()

    /**
     * Built on first use and shares the same filters persistor, so filtering always uses the
     * stored filter choices.
     */
    private val filteredEventsProvider: DiscoverRacesFilteredEventsType by lazy {
        DiscoverRacesFilteredEventsProvider(filtersPersistor, virtualRaceCommonUtils)
    }

    /**
     * Reads the persistor on every access instead of caching, so code that runs after resetFilters
     * sees the defaults.
     */
    private val filterModel: DiscoverRacesFilterModel
        get() = filtersPersistor.getFilters()

    // Requires a location permission and the accepted location events/challenges prompt
    private val hasGrantedAllLocationPermissions: Boolean
        get() {
            // Either precision of location permission is enough.
            val coarseOrFinePermissionGranted =
                permissionsManager.hasPermissionBeenGranted(
                    PermissionsFacilitatorRx.Permission.ACCESS_FINE_LOCATION,
                ) ||
                        permissionsManager.hasPermissionBeenGranted(
                            PermissionsFacilitatorRx.Permission.ACCESS_COARSE_LOCATION,
                        )
            // The prompt flag defaults to false, so a user with coarse permission who never
            // accepted the prompt still counts as not granted.
            val challengesAlertAccepted = userSettings.getBoolean("acceptedLocationEventsChallenges", false)

            return coarseOrFinePermissionGranted && challengesAlertAccepted
        }

    private fun loadData(
        relay: Relay<DiscoverRacesMoreResultsEvent.ViewModel>,
        sortType: SortType,
    ) {
        // A failed fetch is logged and then replaced by an empty list. The zip still completes,
        // and the screen shows no results rather than an error.
        val availableEventRegistrations = eventProvider.availableEventsRegistration
            .doOnError {
                LogUtil.e(tagLog, "Error fetching available events", it)
            }
            .toList()
            .onErrorReturn { emptyList() }

        // The location and country code are read when the chain is built, on the calling thread.
        // Only the event fetch and the zip run on the io scheduler.
        disposables.add(
            Single.zip(
                Single.just(locationManager.lastLocation),
                Single.just(locationPreferences.isoCountryCode),
                availableEventRegistrations,
            ) { location: Optional<Location>, isoCountryCode: String, events: List<AvailableEventRegistration> ->
                loadScreenData(location, isoCountryCode, events, sortType)
            }.subscribeOn(Schedulers.io())
                .doOnSubscribe { relay.accept(DiscoverRacesMoreResultsEvent.ViewModel.ShowLoading) }
                .doAfterTerminate { relay.accept(DiscoverRacesMoreResultsEvent.ViewModel.HideLoading) }
                .subscribe(relay) {
                    LogUtil.e(tagLog, "Error loading events", it)
                },
        )
    }

    private fun loadScreenData(
        location: Optional<Location>,
        isoCountryCode: String,
        events: List<AvailableEventRegistration>,
        sortType: SortType,
    ): DiscoverRacesMoreResultsEvent.ViewModel {
        // Example: CLOSEST_TO_YOU without permission gives an empty list and so
        // ShowNoResultsFound, whatever events were fetched.
        val filteredEvents = when (racesSectionType) {
            DiscoverRacesSectionType.CLOSEST_TO_YOU -> {
                if (hasGrantedAllLocationPermissions)
                    filteredEventsProvider.filterClosestToYouEvents(location, isoCountryCode, events, sortType)
                else
                    emptyList()
            }
            DiscoverRacesSectionType.YOU_MIGHT_ALSO_LIKE,
            DiscoverRacesSectionType.YOU_MIGHT_LIKE,
            -> {
                if (hasGrantedAllLocationPermissions)
                    filteredEventsProvider.filterYouMightAlsoLikeEvents(location, isoCountryCode, events, sortType)
                else
                    // Without location permissions, filter without the user's location
                    filteredEventsProvider.filterYouMightAlsoLikeEvents(Optional.absent(), isoCountryCode, events, sortType)
            }
            // This section ignores both the sort type and the permission check, and it passes the
            // location as given.
            DiscoverRacesSectionType.VIRTUAL_RACES -> {
                filteredEventsProvider.filterVirtualEvents(location, isoCountryCode, events)
            }
        }

        // Any empty result, including one caused by a failed fetch or missing permission, maps to
        // ShowNoResultsFound.
        return if (filteredEvents.isEmpty())
            DiscoverRacesMoreResultsEvent.ViewModel.ShowNoResultsFound
        else
            DiscoverRacesMoreResultsEvent.ViewModel.CompletedLoading(filteredEvents)
    }

    /**
     * The subsection is set only for race cell taps, where it carries the tapped event's name;
     * other buttons log it as null.
     */
    private fun logPageCtaEvent(cta: CTA, subsection: String? = null) {
        // YOU_MIGHT_ALSO_LIKE and YOU_MIGHT_LIKE log the same event type, as they also share
        // filtering.
        val newEvent: EventNameAndProperties = when (racesSectionType) {
            DiscoverRacesSectionType.CLOSEST_TO_YOU -> ActionEventNameAndProperties.ClosestToYouRaceListButtonPressed(cta.buttonType, subsection)
            DiscoverRacesSectionType.YOU_MIGHT_ALSO_LIKE,
            DiscoverRacesSectionType.YOU_MIGHT_LIKE,
            -> ActionEventNameAndProperties.YouMightAlsoLikeRaceListButtonPressed(cta.buttonType, subsection)
            DiscoverRacesSectionType.VIRTUAL_RACES -> ActionEventNameAndProperties.VirtualRaceListButtonPressed(cta.buttonType, subsection)
        }

        eventLogger.logEventExternal(newEvent.name, newEvent.properties)
    }

    private fun logPageViewed() {
        // Reads the current filters at the moment of viewing, so the logged state is "Filtered"
        // whenever any filter is selected.
        val pageState = if (filterModel.areFiltersSelected) PageState.FILTERED.stateName
        else PageState.ALL.stateName

        val newEvent: EventNameAndProperties = when (racesSectionType) {
            DiscoverRacesSectionType.CLOSEST_TO_YOU -> ViewEventNameAndProperties.ClosestToYouRaceListViewed(pageState)
            DiscoverRacesSectionType.YOU_MIGHT_ALSO_LIKE,
            DiscoverRacesSectionType.YOU_MIGHT_LIKE,
            -> ViewEventNameAndProperties.YouMightAlsoLikeRaceListViewed(pageState)
            DiscoverRacesSectionType.VIRTUAL_RACES -> ViewEventNameAndProperties.VirtualRaceListViewed(pageState)
        }

        eventLogger.logEventExternal(newEvent.name, newEvent.properties)
    }

    private fun processViewEvent(
        viewEvent: DiscoverRacesMoreResultsEvent.View,
        relay: Relay<DiscoverRacesMoreResultsEvent.ViewModel>,
    ) {
        // Started runs in a fixed order: log the view, emit filters and the spinner, then load.
        // The default sort is nearest-first only for CLOSEST_TO_YOU with full permission, and date
        // otherwise.
        when (viewEvent) {
            is DiscoverRacesMoreResultsEvent.View.Started -> {
                logPageViewed()
                showAppliedFilters(relay)
                showSortSpinner(relay)
                if (hasGrantedAllLocationPermissions &&
                    racesSectionType == DiscoverRacesSectionType.CLOSEST_TO_YOU
                ) {
                    loadData(relay, SortType.NEAREST_TO_FARTHEST)
                } else {
                    loadData(relay, SortType.DATE)
                }
            }
            is DiscoverRacesMoreResultsEvent.View.ResetFilters -> {
                logPageCtaEvent(CTA.RESET)
                // The reset must happen before loadData, because loadScreenData filters using the
                // persisted filters.
                filtersPersistor.resetFilters()
                loadData(relay, viewEvent.sortType)
            }
            is DiscoverRacesMoreResultsEvent.View.OnMenuItemsPrepared -> showAppliedFilters(relay)
            is DiscoverRacesMoreResultsEvent.View.SortBy -> loadData(relay, viewEvent.sortType)
            is DiscoverRacesMoreResultsEvent.View.Navigation.OpenSearch -> {
                logPageCtaEvent(CTA.SEARCH)
                relay.accept(DiscoverRacesMoreResultsEvent.ViewModel.Navigation.GoToSearch)
            }
            is DiscoverRacesMoreResultsEvent.View.Navigation.OpenFilters -> {
                logPageCtaEvent(CTA.FILTER)
                relay.accept(DiscoverRacesMoreResultsEvent.ViewModel.Navigation.GoToFilters)
            }
            is DiscoverRacesMoreResultsEvent.View.Navigation.OpenRaceRosterEventDetails -> {
                logPageCtaEvent(CTA.RACE_CELL, viewEvent.availableEventRegistration.name)
                relay.accept(DiscoverRacesMoreResultsEvent.ViewModel.Navigation.GoToRaceRosterEventDetails(viewEvent.availableEventRegistration))
            }
            is DiscoverRacesMoreResultsEvent.View.Navigation.Back -> logPageCtaEvent(CTA.BACK)
            else -> Unit
        }
    }

    private fun showAppliedFilters(relay: Relay<DiscoverRacesMoreResultsEvent.ViewModel>) {
        relay.accept(
            DiscoverRacesMoreResultsEvent.ViewModel.ShowAppliedFilters(
                filterModel,
            ),
        )
    }

    private fun showSortSpinner(relay: Relay<DiscoverRacesMoreResultsEvent.ViewModel>) {
        // The spinner state depends on permission, which matches the sort choices that need a
        // location.
        relay.accept(DiscoverRacesMoreResultsEvent.ViewModel.ShowSortSpinner(hasGrantedAllLocationPermissions))
    }

    /**
     * Each call creates its own PublishRelay, which does not replay. States are delivered only to
     * subscribers present when they are emitted.
     */
    fun bindToViewEvents(
        viewEvents: Observable<DiscoverRacesMoreResultsEvent.View>,
    ): Observable<DiscoverRacesMoreResultsEvent.ViewModel> {
        val relay = PublishRelay.create<DiscoverRacesMoreResultsEvent.ViewModel>()

        // A stream error ends this subscription after logging, and later view events are then not
        // processed.
        val viewEventsDisposable = viewEvents
            .subscribe(
                { event -> processViewEvent(event, relay) },
                { LogUtil.e(tagLog, "Error in view event subscription", it) },
            )
        disposables.add(viewEventsDisposable)

        return relay
    }

    override fun onCleared() {
        // Disposes the view event subscription and any loads in flight, so no state reaches a
        // relay after the ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }

    /**
     * stateName is the text sent as the page state property of view analytics.
     */
    enum class PageState(val stateName: String) {
        FILTERED("Filtered"), ALL("All")
    }

    /**
     * buttonType is the text sent as the button property of action analytics.
     */
    enum class CTA(val buttonType: String) {
        RESET("Reset"), FILTER("Filter"), SEARCH("Search"), RACE_CELL("Race Cell"), BACK("Back")
    }
}
