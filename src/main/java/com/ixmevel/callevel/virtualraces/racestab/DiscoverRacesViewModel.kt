/*
 * Builds the content of a race-discovery screen and turns the screen's view events into view-model
 * events pushed through a PublishRelay. bindToViewEvents creates the relay and subscribes to the
 * view events. processViewEvent then logs analytics, emits navigation events, or calls loadData.
 * loadData zips the last location, country code, registered events and available registrations on
 * the io scheduler, and loadScreenData assembles the list components in a fixed order. The only
 * shared mutable state is the disposables, the carousel starting position and the filters kept by
 * the persistor. bindToViewEvents must be called before any event is handled, and onCleared ends
 * every subscription.
 */
package com.ixmevel.callevel.virtualraces.racestab

import android.location.Location
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.location.RKLocationManagerInterface
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.location.LocationPreferences
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterModel
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFiltersPersistor
import com.ixmevel.callevel.virtualraces.racestab.moreresults.SortType
import com.ixmevel.callevel.virtualraces.util.VirtualRaceUtils
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The constructor takes every collaborator, so the class itself only keeps the carousel position
 * and its subscriptions; everything else is read fresh from these dependencies on each access.
 */
class DiscoverRacesViewModel(
    private val eventProvider: VirtualEventProvider,
    private val eventLogger: EventLogger,
    private val locationManager: RKLocationManagerInterface,
    private val locationPreferences: LocationPreferences,
    private val filtersPersistor: DiscoverRacesFiltersPersistor,
    private val virtualRaceCommonUtils: VirtualRaceUtils.Common,
    private val userSettings: UserSettings,
    private val permissionsManager: PermissionsFacilitatorRx,
    private val localeProvider: LocaleProvider,
    private val cachePolicyHolder: VirtualRaceCachePolicyHolder
) : ViewModel() {

    companion object

    /**
     * Tag passed to LogUtil.e for every error logged here.
     */
    private val tagLog = DiscoverRacesViewModel::class.java.simpleName
    /**
     * Holds the view-event subscription and every load started by loadData, so onCleared can
     * dispose loads still in flight.
     */
    private val disposables = CompositeDisposable()

    /**
     * Built on first use, which is the first load, and reused for every later load; all section
     * filtering is delegated to it.
     */
    private val filteredEventsProvider: DiscoverRacesFilteredEventsType by lazy {
        DiscoverRacesFilteredEventsProvider(filtersPersistor, virtualRaceCommonUtils)
    }

    /**
     * Starts at 0 and is overwritten when a carousel item is tapped, so the carousel built on the
     * next load opens at the slide the user left.
     */
    private var racesCarouselStartingPosition = 0

    /**
     * Both checks must pass; with the system permission granted but the in-app flag false, this is
     * false and the closest-to-you section gets no races.
     */
    private val hasGrantedAllLocationPermissions: Boolean
        get() = hasUserGrantedSystemLocationPermission && hasUserAcceptedLocationPermissionFlag

    /**
     * Read from user settings on every access; false when the key was never stored.
     */
    private val hasUserAcceptedLocationPermissionFlag: Boolean
        get() = userSettings.getBoolean("acceptedLocationEventsChallenges", false)

    /**
     * Either fine or coarse location is enough.
     */
    private val hasUserGrantedSystemLocationPermission: Boolean
        get() = permissionsManager.hasPermissionBeenGranted(PermissionsFacilitatorRx.Permission.ACCESS_FINE_LOCATION) || permissionsManager.hasPermissionBeenGranted(PermissionsFacilitatorRx.Permission.ACCESS_COARSE_LOCATION)

    /**
     * Exact match on the language code, so a locale whose language is not "en" hides the search
     * button.
     */
    private val shouldShowSearchBtnForAppLanguage: Boolean
        get() = localeProvider.getAppLocale().language == "en"

    /**
     * Results flow into the relay in this order: ShowLoading, ShowToolbarMenuItems (emitted inside
     * loadScreenData), CompletedLoading, HideLoading.
     */
    private fun loadData(relay: Relay<DiscoverRacesEvent.ViewModel>) {
        // The last location and the country code are read at once, on the thread that calls
        // loadData, and not on the io scheduler. The two event getters build new Singles on each
        // call, so every load fetches again.
        disposables.add(Single.zip(
            Single.just(locationManager.lastLocation),
            Single.just(locationPreferences.isoCountryCode),
            registeredEvents,
            availableEventRegistrations, {
                // Runs once all four sources succeed; its return value is the CompletedLoading
                // event that subscribe(relay, ...) passes to the relay.
                userLocation, userISOCountryCode, registeredEvents, availableEventRegistrations ->
                loadScreenData(relay, userLocation, userISOCountryCode, registeredEvents,
                    availableEventRegistrations)
            })
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { relay.accept(DiscoverRacesEvent.ViewModel.ShowLoading) }
            .doAfterTerminate { relay.accept(DiscoverRacesEvent.ViewModel.HideLoading) }
            .subscribe(relay, { LogUtil.e(tagLog, "Error loading events", it) })
        )
    }

    /**
     * The order of the add calls below is the order of components on screen; the list is rebuilt
     * from scratch on every load.
     */
    private fun loadScreenData(relay: Relay<DiscoverRacesEvent.ViewModel>,
                               userLocation: Optional<Location>,
                               userISOCountryCode: String,
                               registeredEvents: List<RegisteredEvent>,
                               availableEventRegistrations: List<AvailableEventRegistration>): DiscoverRacesEvent.ViewModel {
        val listComponents = mutableListOf<DiscoverRacesListComponents>()

        addFeaturedEventsCarouselComponent(userLocation, userISOCountryCode, availableEventRegistrations, listComponents)
        addRegistrationsHistoryBannerComponent(registeredEvents, listComponents)

        // The full closest-to-you list is handed on so the next section can choose its heading.
        val closestToYouEvents = addClosestToYouRacesSectionComponent(userLocation, userISOCountryCode, listComponents, availableEventRegistrations)
        addYouMightAlsoLikeRacesSectionComponent(userLocation, userISOCountryCode, listComponents, availableEventRegistrations, closestToYouEvents)

        addVirtualRacesSectionComponent(userLocation, userISOCountryCode, listComponents, availableEventRegistrations)
        // Must run after every section is added, because it decides by inspecting what is already
        // in the list.
        checkAndAddEmptyResultsComponent(listComponents)
        // Uses the unfiltered registrations list and current filters, so it is emitted on every
        // load, even when no section was added.
        checkShouldShowToolbarMenuItems(relay, availableEventRegistrations)

        return DiscoverRacesEvent.ViewModel.CompletedLoading(listComponents)
    }

    private fun addFeaturedEventsCarouselComponent(
        userLocation: Optional<Location>,
        userISOCountryCode: String,
        availableEventRegistrations: List<AvailableEventRegistration>,
        listComponents: MutableList<DiscoverRacesListComponents>
    ) {
        // Featured events are filtered with the location as given, without checking permissions.
        val featuredRaces = filteredEventsProvider.filterFeaturedEvents(userLocation, userISOCountryCode, availableEventRegistrations)
        if (featuredRaces.isNotEmpty()) {
            // With 8 featured races only the first 5 go into the carousel.
            val maxNumOfSupportedCarouselItems = 5
            listComponents.add(
                DiscoverRacesListComponents.FeaturedRacesCarousel(
                    featuredRaces.take(maxNumOfSupportedCarouselItems),
                    racesCarouselStartingPosition
                )
            )
        }
    }

    private fun addRegistrationsHistoryBannerComponent(
        registeredEvents: List<RegisteredEvent>,
        listComponents: MutableList<DiscoverRacesListComponents>
    ) {
        // One timestamp is shared by both counts so they judge every event against the same
        // instant.
        val currentTimestamp = System.currentTimeMillis()
        // Completed means status COMPLETED, or a completion date together with being expired.
        val hasCompletedRaces = registeredEvents.any { event ->
            event.status == EventRegistrationStatus.COMPLETED ||
                    (event.completionDate != null && event.isExpired)
        }
        // The two counts cannot overlap: a JOINED event with every race starting in the future
        // fails the current-race check, which needs a race already started or without a start
        // date.
        val totalRegisteredRaces = numOfRegisteredEvents(registeredEvents, currentTimestamp) +
                numOfUpcomingRegisteredEvents(registeredEvents, currentTimestamp)
        // The banner appears with either active registrations or a completed race; with neither,
        // nothing is added and nothing is logged.
        if (totalRegisteredRaces > 0 || hasCompletedRaces) {
            listComponents.add(
                DiscoverRacesListComponents.RaceRegistrationsHistoryBanner(
                    totalRegisteredRaces,
                    hasCompletedRaces
                )
            )
            // Logged on every load that shows the banner, not once per screen visit.
            logRaceRegistrationsHistoryBannerViewed()
        }
    }

    private fun addClosestToYouRacesSectionComponent(
        userLocation: Optional<Location>,
        userISOCountryCode: String,
        listComponents: MutableList<DiscoverRacesListComponents>,
        availableEventRegistrations: List<AvailableEventRegistration>
    ) : List<AvailableEventRegistration> {
        val maxNumOfSupportedItems = 2
        // Without both permissions the filter is never called and the section cannot list races.
        val closestToYouRaces = if (hasGrantedAllLocationPermissions) {
            filteredEventsProvider.filterClosestToYouEvents(userLocation, userISOCountryCode, availableEventRegistrations, SortType.NEAREST_TO_FARTHEST)
        } else {
            emptyList()
        }
        // Three possible outcomes: a list of races, a permission prompt section, or no section at
        // all when there are no registrations or the system permission is missing.
        if (closestToYouRaces.isNotEmpty()) {
            listComponents.add(
                DiscoverRacesListComponents.RacesSection(
                    DiscoverRacesSectionType.CLOSEST_TO_YOU,
                    closestToYouRaces.take(maxNumOfSupportedItems),
                    closestToYouRaces.size > maxNumOfSupportedItems,
                    false
                )
            )
        } else if (availableEventRegistrations.isNotEmpty()) {
            // Location is granted by the system but not yet accepted in the app: show a permission prompt section
            if(hasUserGrantedSystemLocationPermission && !hasUserAcceptedLocationPermissionFlag) {
                // A prompt section has no races and no see-more button;
                // checkAndAddEmptyResultsComponent does not count it as results when filters are
                // applied.
                listComponents.add(
                    DiscoverRacesListComponents.RacesSection(
                        DiscoverRacesSectionType.CLOSEST_TO_YOU,
                        emptyList(),
                        shouldShowSeeMoreCta = false,
                        requiresLocationPermission = true
                    )
                )
            }
        }
        // Returns the whole list, not the two shown, so callers see every match.
        return closestToYouRaces
    }

    private fun addYouMightAlsoLikeRacesSectionComponent(
        userLocation: Optional<Location>,
        userISOCountryCode: String,
        listComponents: MutableList<DiscoverRacesListComponents>,
        availableEventRegistrations: List<AvailableEventRegistration>,
        closestToYouRaces: List<AvailableEventRegistration>
    ) : List<AvailableEventRegistration> {
        val maxNumOfSupportedItems = 2
        // With full permission the filter gets the real location; otherwise Optional.absent() is
        // passed so it runs without location.
        val alsoMayLikeRaces = if (hasGrantedAllLocationPermissions) {
            filteredEventsProvider.filterYouMightAlsoLikeEvents(
                userLocation,
                userISOCountryCode,
                availableEventRegistrations,
                SortType.DATE
            )
        } else {
            filteredEventsProvider.filterYouMightAlsoLikeEvents(
                Optional.absent(),
                userISOCountryCode,
                availableEventRegistrations,
                SortType.DATE
            )
        }

        if (alsoMayLikeRaces.isNotEmpty()) {
            // The "also" heading is used only when a closest-to-you list appeared above it and
            // both permissions still hold; otherwise the plain heading is used.
            val sectionType = if (closestToYouRaces.isNotEmpty() &&
                hasUserGrantedSystemLocationPermission &&
                hasUserAcceptedLocationPermissionFlag) {
                DiscoverRacesSectionType.YOU_MIGHT_ALSO_LIKE
            } else {
                DiscoverRacesSectionType.YOU_MIGHT_LIKE
            }

            // With 3 matches, 2 are shown and the see-more flag is true; with 2 or fewer the flag
            // is false.
            listComponents.add(
                DiscoverRacesListComponents.RacesSection(
                    sectionType,
                    alsoMayLikeRaces.take(maxNumOfSupportedItems),
                    alsoMayLikeRaces.size > maxNumOfSupportedItems
                )
            )
        }
        return alsoMayLikeRaces
    }

    private fun addVirtualRacesSectionComponent(
        userLocation: Optional<Location>,
        userISOCountryCode: String,
        listComponents: MutableList<DiscoverRacesListComponents>,
        availableEventRegistrations: List<AvailableEventRegistration>
    ) : List<AvailableEventRegistration> {
        val maxNumOfSupportedItems = 2
        // Unlike the two sections above, this one is not gated on location permission.
        val virtualRaces = filteredEventsProvider.filterVirtualEvents(userLocation, userISOCountryCode, availableEventRegistrations)
        if (virtualRaces.isNotEmpty()) {
            listComponents.add(
                DiscoverRacesListComponents.RacesSection(
                    DiscoverRacesSectionType.VIRTUAL_RACES,
                    virtualRaces.take(maxNumOfSupportedItems),
                    virtualRaces.size > maxNumOfSupportedItems
                )
            )
        }
        return virtualRaces
    }

    /**
     * With filters applied, a permission prompt section does not count as results; with 2 filters
     * and only that prompt, the filtered-empty view is added. Without filters, a featured carousel
     * alone does not count, so a list holding only the carousel and banner gets the empty-sections
     * view.
     */
    private fun checkAndAddEmptyResultsComponent(listComponents: MutableList<DiscoverRacesListComponents>) {
        val hasFiltersApplied = filterModel.areFiltersSelected

        if (hasFiltersApplied) {
            val hasActualEventsToShow = listComponents.any {  component ->
                component is DiscoverRacesListComponents.FeaturedRacesCarousel ||
                        (component is DiscoverRacesListComponents.RacesSection && !component.requiresLocationPermission)
            }

            if (!hasActualEventsToShow) {
                listComponents.add(DiscoverRacesListComponents.EmptyFilteredRaceResultsView)
            }
        } else {
            val hasAnyRaceSections = listComponents.any {  component ->
                component is DiscoverRacesListComponents.RacesSection
            }

            if (!hasAnyRaceSections) {
                listComponents.add(DiscoverRacesListComponents.EmptyRaceSectionsView)
            }
        }
    }

    /**
     * The first flag shows search only for English with at least one registration. The second
     * keeps the filter button while filters are selected, so they can still be changed when
     * nothing is listed.
     */
    private fun checkShouldShowToolbarMenuItems(relay: Relay<DiscoverRacesEvent.ViewModel>, availableEventRegistrations: List<AvailableEventRegistration>) {
        relay.accept(DiscoverRacesEvent.ViewModel.ShowToolbarMenuItems(
            availableEventRegistrations.isNotEmpty() && shouldShowSearchBtnForAppLanguage,
            availableEventRegistrations.isNotEmpty() || filterModel.areFiltersSelected
        ))
    }

    /**
     * A new chain on every access; a failed fetch is logged and turned into an empty list, so a
     * failed fetch never fails the zip. Items received before the error are dropped, because the
     * whole list is replaced.
     */
    private val registeredEvents: Single<List<RegisteredEvent>>
        get() = eventProvider.registeredEvents
            .doOnError { LogUtil.e(tagLog, "Error fetching events", it) }
            .toList()
            .onErrorReturn { emptyList() }

    /**
     * Same rule as for registered events: a fetch error becomes an empty list after logging.
     */
    private val availableEventRegistrations: Single<List<AvailableEventRegistration>>
        get() = eventProvider.availableEventsRegistration
            .doOnError { LogUtil.e(tagLog, "Error fetching available events", it) }
            .toList()
            .onErrorReturn { emptyList() }

    /**
     * Counts JOINED events that are under way. The two any checks may match different races: with
     * now at 100, races starting at 50 (ending 80) and 150 (ending 200) still count, since one has
     * started and another has not ended.
     */
    private fun numOfRegisteredEvents(registeredEvents: List<RegisteredEvent>, currentTimestamp: Long): Int {
        return registeredEvents.asSequence()
            .filter { event -> (event.status == EventRegistrationStatus.JOINED) }
            .filter { event ->
                event.races.any { race ->
                    (race.startDate == null || race.startDate!! < currentTimestamp)
                }
            }
            .filter { event ->
                event.races.any { race ->
                    (race.endDate == null || race.endDate!! > currentTimestamp)
                }
            }
            .count()
    }

    /**
     * Counts JOINED events whose races all have a start date after now; since all is true for an
     * empty list, a JOINED event with no races is counted here.
     */
    private fun numOfUpcomingRegisteredEvents(registeredEvents: List<RegisteredEvent>, currentTimestamp: Long): Int {
        return registeredEvents.asSequence()
            .filter { event -> (event.status == EventRegistrationStatus.JOINED) }
            .filter {
                event -> event.races.all {
                    race -> (race.startDate != null && race.startDate!! > currentTimestamp)
                }
            }
            .count()
    }

    /**
     * Page state reflects the filters stored when the screen starts.
     */
    private fun logRaceDiscoveryPageViewed() {
        val pageState = if (filterModel.areFiltersSelected) PageState.FILTERED.stateName else PageState.ALL.stateName
        val properties: EventNameAndProperties = ViewEventNameAndProperties.RaceDiscoveryPageViewed(pageState)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * The button text is only given for race cells, where it carries the race name.
     */
    private fun logRaceDiscoveryPageCtaEvent(ctaType: CTA, buttonText: String? = null) {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.RaceDiscoveryPageButtonPressed(ctaType.buttonType, buttonText)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logFeaturedRaceCarouselItemViewed(raceName: String) {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.FeaturedRaceCarouselSlideViewed(raceName)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logRaceRegistrationsHistoryBannerViewed() {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.RaceRegistrationsHistoryBannerViewed()
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logRaceRegistrationsHistoryBannerClicked() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.RaceRegistrationsHistoryBannerPressed()
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logFeaturedRaceCarouselClicked(raceName: String) {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.FeaturedRaceCarouselSlideTapped(raceName)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * Each branch handles one view event: it may log analytics, change the stored filters or
     * carousel position, emit a navigation event, and start a load.
     */
    private fun processViewEvent(event: DiscoverRacesEvent.View, relay: Relay<DiscoverRacesEvent.ViewModel>) {
        when (event) {
            is DiscoverRacesEvent.View.Created -> {
                // A newly created view always starts without filters.
                filtersPersistor.resetFilters()
            }
            is DiscoverRacesEvent.View.Started -> {
                logRaceDiscoveryPageViewed()
                // Filters are emitted before the load starts, so the view can show them while
                // loading.
                showAppliedFilters(relay)

                loadData(relay)
            }
            is DiscoverRacesEvent.View.RefreshData -> {
                // The cache is only invalidated on request, before the reload, so the reload can
                // fetch fresh data.
                if(event.shouldInvalidateCache) cachePolicyHolder.userInitiatedCacheInvalidation()
                loadData(relay)
            }
            is DiscoverRacesEvent.View.OnMenuItemsPrepared -> {
                showAppliedFilters(relay)
            }
            is DiscoverRacesEvent.View.CarouselRaceViewed -> {
                // Slides seen while the view is not resumed are not logged.
                if (event.isViewResumed) logFeaturedRaceCarouselItemViewed(event.raceName)
            }
            is DiscoverRacesEvent.View.ResetFilters -> {
                logRaceDiscoveryPageCtaEvent(CTA.RESET)
                // Filters are cleared before the reload so the new load uses no filters.
                filtersPersistor.resetFilters()
                loadData(relay)
            }
            is DiscoverRacesEvent.View.Navigation.OpenFilters -> {
                logRaceDiscoveryPageCtaEvent(CTA.FILTER)
                relay.accept(DiscoverRacesEvent.ViewModel.Navigation.GoToFilters)
            }
            is DiscoverRacesEvent.View.Navigation.OpenRaceRosterEventDetails -> {
                logRaceDiscoveryPageCtaEvent(CTA.RACE_CELL, event.availableEventRegistration.name)
                relay.accept(DiscoverRacesEvent.ViewModel.Navigation.GoToRaceRosterEventDetails(event.availableEventRegistration))
            }
            is DiscoverRacesEvent.View.Navigation.OpenRaceRosterEventDetailsFromCarousel -> {
                // Stored before navigating so the carousel built by the next load opens at this
                // slide.
                racesCarouselStartingPosition = event.lastKnownCarouselPosition
                logFeaturedRaceCarouselClicked(event.availableEventRegistration.name)
                relay.accept(DiscoverRacesEvent.ViewModel.Navigation.GoToRaceRosterEventDetails(event.availableEventRegistration))
            }
            is DiscoverRacesEvent.View.Navigation.OpenRaceRosterSearch -> {
                relay.accept(DiscoverRacesEvent.ViewModel.Navigation.GoToRaceRosterSearch)
            }
            is DiscoverRacesEvent.View.Navigation.OpenMoreResults -> {
                logRaceDiscoveryPageCtaEvent(mapRaceSectionTypeToCta(event.racesSectionType))
                relay.accept(DiscoverRacesEvent.ViewModel.Navigation.GoToMoreResults(event.racesSectionType))
            }
            is DiscoverRacesEvent.View.Navigation.OpenActiveRaceRegistrationsOrHistory -> {
                logRaceRegistrationsHistoryBannerClicked()
                // Registrations lead to the active list; otherwise to the completed history.
                relay.accept(if (event.hasEventRegistrations) DiscoverRacesEvent.ViewModel.Navigation.GoToActiveRaceRegistrations else DiscoverRacesEvent.ViewModel.Navigation.GoToCompletedRacesHistory)
            }
            is DiscoverRacesEvent.View.Navigation.OpenSearch -> {
                logRaceDiscoveryPageCtaEvent(CTA.SEARCH)
                relay.accept(DiscoverRacesEvent.ViewModel.Navigation.GoToSearch)
            }
            is DiscoverRacesEvent.View.Navigation.OpenLocationPermissionModal -> {
                relay.accept(DiscoverRacesEvent.ViewModel.Navigation.ShowLocationPermissionModal)
            }
        }
    }

    /**
     * Both "you might like" headings share one CTA; adding a section type will fail to compile
     * here until it is mapped.
     */
    private fun mapRaceSectionTypeToCta(raceSectionType: DiscoverRacesSectionType): CTA {
        return when(raceSectionType) {
            DiscoverRacesSectionType.CLOSEST_TO_YOU -> CTA.SEE_MORE_RESULTS_CLOSEST_TO_YOU
            DiscoverRacesSectionType.YOU_MIGHT_ALSO_LIKE,
            DiscoverRacesSectionType.YOU_MIGHT_LIKE -> CTA.SEE_MORE_RESULTS_YOU_MIGHT_ALSO_LIKE
            DiscoverRacesSectionType.VIRTUAL_RACES -> CTA.SEE_MORE_RESULTS_VIRTUAL
        }
    }

    private fun showAppliedFilters(relay: Relay<DiscoverRacesEvent.ViewModel>) {
        // Sends the filter model read from the persistor at this moment.
        relay.accept(DiscoverRacesEvent.ViewModel.ShowAppliedFilters(filterModel))
    }

    /**
     * Read from the persistor on every access, so it always reflects the last reset or saved
     * filters.
     */
    private val filterModel: DiscoverRacesFilterModel
        get() = filtersPersistor.getFilters()

    /**
     * Each call creates a new relay and subscription. A PublishRelay does not replay, so only
     * observers already subscribed to the returned relay see each event. An error from the view
     * events is logged and ends that subscription.
     */
    fun bindToViewEvents(viewEvents: Observable<DiscoverRacesEvent.View>): Observable<DiscoverRacesEvent.ViewModel> {
        val relay = PublishRelay.create<DiscoverRacesEvent.ViewModel>()

        disposables.add(viewEvents.subscribe({ event -> processViewEvent(event, relay) },
                { e -> LogUtil.e(tagLog, "Error in view event subscription", e) }))

        return relay
    }

    override fun onCleared() {
        // clear() disposes every subscription, including loads still running, so no event reaches
        // the relay after the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

    /**
     * stateName is the page-state text sent with the page-viewed event.
     */
    enum class PageState(val stateName: String) {
        FILTERED("Filtered"),
        ALL("All"),
    }

    /**
     * buttonType is the text sent as the button type with each button-pressed event.
     */
    enum class CTA(val buttonType: String) {
        RESET("Reset"),
        SEARCH("Search"),
        FILTER("Filter"),
        RACE_CELL("Race Cell"),
        SEE_MORE_RESULTS_CLOSEST_TO_YOU("See more results (Closest to you)"),
        SEE_MORE_RESULTS_YOU_MIGHT_ALSO_LIKE("See more results (You might also like)"),
        SEE_MORE_RESULTS_VIRTUAL("See more results (Virtual)")
    }
}
