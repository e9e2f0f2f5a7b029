/*
 * Turns events from the Discover Races screen into analytics calls, navigation events and a
 * rebuilt list of screen components, all sent back on one relay. The view hands in its event
 * stream through bindToViewEvents and subscribes to the returned relay. loadData fetches
 * registered and available events, reads the device location and country code, and zips them
 * together. loadScreenData then builds the list in a fixed order: featured carousel, registrations
 * banner, closest-to-you, you-might-like, virtual races, and an empty-state view if one is needed.
 * The filters persistor is the shared state: view events reset it, and both the list building and
 * the analytics read it.
 */
package com.ixmevel.callevel.races.ui

import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesFilteredEventsType
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesSectionType
import android.annotation.SuppressLint
import android.location.Location
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.races.data.RacesUserLocationProvider
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFiltersPersistor
import com.ixmevel.callevel.virtualraces.racestab.moreresults.SortType
import com.ixmevel.callevel.virtualraces.util.VirtualRaceUtils
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel for the Discover Races screen
 */
@Suppress("LargeClass", "TooManyFunctions", "ViewModelForwarding")
internal class DiscoverRacesViewModel(
    private val eventProvider: VirtualEventProvider,
    private val eventLogger: EventLogger,
    private val userLocationProvider: RacesUserLocationProvider,
    private val filtersPersistor: DiscoverRacesFiltersPersistor,
    private val virtualRaceCommonUtils: VirtualRaceUtils.Common,
    private val userSettings: UserSettings,
    private val permissionsManager: PermissionsFacilitatorRx,
    private val localeProvider: LocaleProvider,
    private val cachePolicyHolder: VirtualRaceCachePolicyHolder,
    private val sharedRaceUrlSsoAuthenticationHelper: SharedRaceUrlSsoAuthenticationHelper
) : ViewModel() {
    private val tagLog = DiscoverRacesViewModel::class.java.simpleName

    /**
     * Holds the view-event subscription and every data load; onCleared clears it, which disposes
     * all of them at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay keeps no past values, so a consumer only sees ViewModel events sent after it
     * subscribes.
     */
    private val eventRelay: PublishRelay<DiscoverRacesEvent.ViewModel> = PublishRelay.create()

    /**
     * Built on first use, which is inside loadScreenData, so it is created on the io scheduler
     * thread that runs the zip.
     */
    private val filteredEventsProvider: DiscoverRacesFilteredEventsType by lazy {
        DiscoverRacesFilteredEventsProvider(filtersPersistor, virtualRaceCommonUtils)
    }
    /**
     * Written when a carousel slide is opened and read on every later load. The rebuilt carousel
     * starts at that slide, and that slide is logged as viewed.
     */
    private var racesCarouselStartingPosition = 0

    /**
     * True if either fine or coarse location is granted; one of them is enough.
     */
    private val hasUserGrantedSystemLocationPermission: Boolean
        get() = permissionsManager.hasPermissionBeenGranted(
            PermissionsFacilitatorRx.Permission.ACCESS_FINE_LOCATION
        ) || permissionsManager.hasPermissionBeenGranted(
            PermissionsFacilitatorRx.Permission.ACCESS_COARSE_LOCATION
        )

    /**
     * A stored in-app acceptance, separate from the system permission, and false when it was never
     * stored.
     */
    private val hasUserAcceptedLocationPermissionFlag
        get() = userSettings.getBoolean(
            "acceptedLocationEventsChallenges", false
        )

    /**
     * The closest-to-you list and the location-aware you-might-like list both require this
     * combined check to pass.
     */
    private val hasGrantedAllLocationPermissions
        get() = hasUserGrantedSystemLocationPermission && hasUserAcceptedLocationPermissionFlag

    /**
     * The search button is offered only when the app locale's language code is exactly "en".
     */
    private val shouldShowSearchBtnForAppLanguage
        get() = localeProvider.appLocale.language == "en"

    /**
     * Read again from the persistor on each access, so every check sees the filters as they are
     * stored at that moment.
     */
    private val filterModel
        get() = filtersPersistor.getFilters()

    @SuppressLint("CheckResult")
    private fun processViewEvent(event: DiscoverRacesEvent.View) {
        // Every branch either logs analytics, sends a navigation event on the relay, or starts a
        // reload; several branches do more than one of these.
        when (event) {
            is DiscoverRacesEvent.View.Created -> {
                // Filters are cleared when the view is created, so a new screen starts unfiltered.
                filtersPersistor.resetFilters()
            }
            is DiscoverRacesEvent.View.Started -> {
                // The page-view log reads the filters to tag the page as Filtered or All, then the
                // applied filters are sent before data loading starts.
                logRaceDiscoveryPageViewed()
                showAppliedFilters()
                loadData()
            }
            is DiscoverRacesEvent.View.RefreshData -> {
                // The invalidation runs before loadData, so the fetches that loadData starts come
                // after it.
                if (event.shouldInvalidateCache) cachePolicyHolder.userInitiatedCacheInvalidation()
                loadData()
            }
            is DiscoverRacesEvent.View.CarouselRaceViewed -> {
                logFeaturedRaceCarouselItemViewed(event.raceName)
            }
            is DiscoverRacesEvent.View.ResetFilters -> {
                logRaceDiscoveryPageCtaEvent(CTA.RESET)
                filtersPersistor.resetFilters()
                loadData()
            }
            is DiscoverRacesEvent.View.OnMenuItemsPrepared -> {
                showAppliedFilters()
            }
            is DiscoverRacesEvent.View.Navigation.OpenActiveRaceRegistrationsOrHistory -> {
                logRaceRegistrationsHistoryBannerClicked()
                // The flag carried by the view event picks the target: active registrations if
                // there are any, otherwise the completed races history.
                eventRelay.accept(
                    if (event.hasEventRegistrations) {
                        DiscoverRacesEvent.ViewModel.Navigation.GoToActiveRaceRegistrations
                    } else {
                        DiscoverRacesEvent.ViewModel.Navigation.GoToCompletedRacesHistory
                    }
                )
            }
            is DiscoverRacesEvent.View.Navigation.OpenSearch -> {
                logRaceDiscoveryPageCtaEvent(CTA.SEARCH)
                eventRelay.accept(DiscoverRacesEvent.ViewModel.Navigation.GoToSearch)
            }
            is DiscoverRacesEvent.View.Navigation.OpenFilters -> {
                logRaceDiscoveryPageCtaEvent(CTA.FILTER)
                eventRelay.accept(DiscoverRacesEvent.ViewModel.Navigation.GoToFilters)
            }
            is DiscoverRacesEvent.View.Navigation.OpenRaceRosterEventDetails -> {
                // Race cell taps log the race name along with the CTA. The helper then receives
                // the relay and the sealed type so it can send its own ViewModel events.
                logRaceDiscoveryPageCtaEvent(
                    CTA.RACE_CELL, event.availableEventRegistration.name
                )
                sharedRaceUrlSsoAuthenticationHelper.authenticateAndLaunchEventUrlForSsoUser(
                    eventDetailsUrl = event.availableEventRegistration.eventDetailsUrl,
                    registrationUrl = event.availableEventRegistration.registrationUrl,
                    uuid = event.availableEventRegistration.uuid,
                    eventName = event.availableEventRegistration.name,
                    viewModelRelay = eventRelay,
                    sealedType = DiscoverRacesEvent.ViewModel::class
                )
            }
            is DiscoverRacesEvent.View.Navigation.OpenRaceRosterEventDetailsFromCarousel -> {
                // Saved before launching, so the next load restores the carousel to the slide the
                // user tapped.
                racesCarouselStartingPosition = event.lastKnownCarouselPosition
                logFeaturedRaceCarouselClicked(event.availableEventRegistration.name)
                sharedRaceUrlSsoAuthenticationHelper.authenticateAndLaunchEventUrlForSsoUser(
                    eventDetailsUrl = event.availableEventRegistration.eventDetailsUrl,
                    registrationUrl = event.availableEventRegistration.registrationUrl,
                    uuid = event.availableEventRegistration.uuid,
                    eventName = event.availableEventRegistration.name,
                    viewModelRelay = eventRelay,
                    sealedType = DiscoverRacesEvent.ViewModel::class
                )
            }
            is DiscoverRacesEvent.View.Navigation.OpenRaceRosterRegistration -> {
                // Only the registration URL is passed here, with a null details URL, and no CTA
                // event is logged for this path.
                sharedRaceUrlSsoAuthenticationHelper.authenticateAndLaunchEventUrlForSsoUser(
                    eventDetailsUrl = null,
                    registrationUrl = event.registrationUrl,
                    uuid = event.raceUuid,
                    eventName = event.raceName,
                    viewModelRelay = eventRelay,
                    sealedType = DiscoverRacesEvent.ViewModel::class
                )
            }
            is DiscoverRacesEvent.View.Navigation.OpenMoreResults -> {
                // Both you-might-like section types map to the same CTA, so their see-more taps
                // log the same way.
                val cta = mapRaceSectionTypeToCta(event.racesSectionType)
                logRaceDiscoveryPageCtaEvent(cta)
                eventRelay.accept(
                    DiscoverRacesEvent.ViewModel.Navigation.GoToMoreResults(event.racesSectionType)
                )
            }
            is DiscoverRacesEvent.View.Navigation.OpenRaceRosterSearch -> {
                eventRelay.accept(
                    DiscoverRacesEvent.ViewModel.Navigation.GoToRaceRosterSearch
                )
            }
            is DiscoverRacesEvent.View.Navigation.OpenLocationPermissionModal -> {
                eventRelay.accept(
                    DiscoverRacesEvent.ViewModel.Navigation.ShowLocationPermissionModal
                )
            }
        }
    }

    /**
     * Sends the stored filter model itself, so the view shows whatever the persistor currently
     * returns.
     */
    private fun showAppliedFilters() =
        eventRelay.accept(DiscoverRacesEvent.ViewModel.ShowAppliedFilters(filterModel))

    /**
     * Each call adds another subscription to the shared disposables, and every call returns the
     * same relay. Errors on the view stream are logged and end that subscription.
     */
    fun bindToViewEvents(viewEvents: Observable<DiscoverRacesEvent.View>): Observable<DiscoverRacesEvent.ViewModel> {
        val disposable = viewEvents.subscribe(
            { viewEvent -> processViewEvent(viewEvent) },
            { LogUtil.e(tagLog, "Error in view event subscription", it) }
        )

        disposables.add(disposable)

        return eventRelay
    }

    /**
     * Clearing the disposables stops both the view subscription and any data load still running,
     * before the SSO helper is disposed.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        sharedRaceUrlSsoAuthenticationHelper.dispose()
    }

    /**
     * Each call starts a new load without cancelling earlier ones, so overlapping refreshes can
     * each emit a CompletedLoading.
     */
    private fun loadData() {
        // Single.just takes an already computed value, so the location and country code are read
        // right away on the calling thread, not on the io scheduler.
        val userCurrentLocation: Single<Optional<Location>> =
            Single.just(userLocationProvider.getLastLocation())
        val userCountryCode: Single<String> = Single.just(userLocationProvider.getIsoCountryCode())
        val registeredEventsSingle = getRegisteredEvents()
        val availableEventsRegistrationSingle = getAvailableEventRegistrations()

        // Zip waits for all four sources and calls loadScreenData once. The two event fetches turn
        // their errors into empty lists, so an error here comes from loadScreenData itself.
        val dataLoadDisposable = Single.zip(
            userCurrentLocation,
            userCountryCode,
            registeredEventsSingle,
            availableEventsRegistrationSingle
        ) { userDeviceLocation, userISOCountryCode, registeredEvents, availableEvents ->
            loadScreenData(
                userDeviceLocation,
                userISOCountryCode,
                registeredEvents,
                availableEvents
            )
        }.subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // ShowLoading is sent as the load is subscribed, before any fetch result arrives.
                eventRelay.accept(DiscoverRacesEvent.ViewModel.ShowLoading)
            }.doAfterTerminate {
                // HideLoading follows both success and error. RxJava does not run doAfterTerminate
                // when the load is disposed, so a load cleared mid-flight sends no HideLoading.
                eventRelay.accept(DiscoverRacesEvent.ViewModel.HideLoading)
            }.subscribe(
                eventRelay::accept,
                { LogUtil.e(tagLog, "Error loading events", it) }
            )

        // With no observeOn, CompletedLoading and the toolbar event reach the relay on the io
        // scheduler thread.
        disposables.add(dataLoadDisposable)
    }

    /**
     * The sections append to one shared list in call order, and that order is the order shown on
     * screen.
     */
    private fun loadScreenData(
        userDeviceLocation: Optional<Location>,
        userISOCountryCode: String,
        registeredEvents: List<RegisteredEvent>,
        availableEvents: List<AvailableEventRegistration>
    ): DiscoverRacesEvent.ViewModel {
        val screenComponents = arrayListOf<DiscoverRacesListComponents>()

        addFeaturedEventsCarouselComponent(
            userDeviceLocation,
            userISOCountryCode,
            availableEvents,
            screenComponents
        )

        // The banner goes right after the carousel, which puts it above every race section.
        addRegistrationsHistoryBannerComponent(registeredEvents, screenComponents)

        // The closest-to-you result is kept because the next section uses it to choose between its
        // two titles.
        val eventsClosestToYou = addClosestToYouRacesSectionComponent(
            userDeviceLocation,
            userISOCountryCode,
            screenComponents,
            availableEvents
        )

        addYouMightAlsoLikeRacesSectionComponent(
            userDeviceLocation,
            userISOCountryCode,
            screenComponents,
            availableEvents,
            eventsClosestToYou
        )

        addVirtualRacesSectionComponent(
            userDeviceLocation,
            userISOCountryCode,
            screenComponents,
            availableEvents
        )

        // Must run after all sections are added, because it decides by inspecting what is already
        // in the list.
        checkAndAddEmptyResultsComponent(screenComponents)
        // This relay event is sent during the build, so ShowToolbarMenuItems arrives before the
        // CompletedLoading this method returns.
        checkShouldShowToolbarMenuItems(availableEvents)

        return DiscoverRacesEvent.ViewModel.CompletedLoading(screenComponents)
    }

    /**
     * Adds the carousel only when filtering leaves at least one featured event, showing at most
     * FEATURED_CAROUSEL_LIMIT of them.
     */
    private fun addFeaturedEventsCarouselComponent(
        userDeviceLocation: Optional<Location>,
        userISOCountryCode: String,
        availableEvents: List<AvailableEventRegistration>,
        screenComponentsList: ArrayList<DiscoverRacesListComponents>
    ) {
        val featuredEventsFiltered = filteredEventsProvider.filterFeaturedEvents(
            userDeviceLocation,
            userISOCountryCode,
            availableEvents
        )
        if (featuredEventsFiltered.isNotEmpty()) {
            screenComponentsList.add(
                DiscoverRacesListComponents.FeaturedRacesCarousel(
                    featuredEventsFiltered.take(FEATURED_CAROUSEL_LIMIT),
                    racesCarouselStartingPosition
                )
            )
            // Each load logs the carousel item at the starting position as viewed, because it is
            // the slide visible on display.
            // The position is clamped to the carousel as FeaturedRacesCarouselViewHolder does.
            val carouselEvents = featuredEventsFiltered.take(FEATURED_CAROUSEL_LIMIT)
            // Example: a saved position of 7 with 3 carousel events picks index 2, the last slide,
            // and a saved position of 0 picks the first.
            logFeaturedRaceCarouselItemViewed(
                carouselEvents[racesCarouselStartingPosition.coerceIn(0, carouselEvents.size - 1)].name
            )
        }
    }

    /**
     * Returns the full filtered list, not just the two items shown, and the list is sorted nearest
     * to farthest.
     */
    private fun addClosestToYouRacesSectionComponent(
        userDeviceLocation: Optional<Location>,
        userISOCountryCode: String,
        screenComponents: ArrayList<DiscoverRacesListComponents>,
        availableEvents: List<AvailableEventRegistration>
    ): List<AvailableEventRegistration> {
        // Without both permissions no filtering is done and the list is empty, so a non-empty
        // result always means both checks passed.
        val racesClosestToYouList = when (hasGrantedAllLocationPermissions) {
            true -> {
                filteredEventsProvider.filterClosestToYouEvents(
                    userDeviceLocation,
                    userISOCountryCode,
                    availableEvents,
                    SortType.NEAREST_TO_FARTHEST
                )
            }
            false -> emptyList()
        }
        when {
            // Example: 5 nearby events show the first 2, and the third argument is true because 5
            // is more than 2, which allows a see-more.
            racesClosestToYouList.isNotEmpty() -> {
                screenComponents.add(
                    DiscoverRacesListComponents.RacesSection(
                        DiscoverRacesSectionType.CLOSEST_TO_YOU,
                        racesClosestToYouList.take(RACE_EVENT_SECTIONS_LIST_LIMIT),
                        racesClosestToYouList.size > RACE_EVENT_SECTIONS_LIST_LIMIT,
                        false
                    )
                )
            }
            // Reached when the system permission is granted but the in-app acceptance is missing.
            // An empty section flagged true stands in for the list. When the system permission is
            // missing, no section is added at all.
            availableEvents.isNotEmpty() &&
                hasUserGrantedSystemLocationPermission &&
                !hasUserAcceptedLocationPermissionFlag -> {
                screenComponents.add(
                    DiscoverRacesListComponents.RacesSection(
                        DiscoverRacesSectionType.CLOSEST_TO_YOU,
                        emptyList(),
                        false,
                        true
                    )
                )
            }
        }
        // The caller passes this on to addYouMightAlsoLikeRacesSectionComponent.
        return racesClosestToYouList
    }

    private fun addYouMightAlsoLikeRacesSectionComponent(
        userDeviceLocation: Optional<Location>,
        userISOCountryCode: String,
        screenComponents: ArrayList<DiscoverRacesListComponents>,
        availableEvents: List<AvailableEventRegistration>,
        eventsClosestToYou: List<AvailableEventRegistration>
    ): List<AvailableEventRegistration> {
        // Without both permissions the filter still runs, but with an absent location, so this
        // section can appear for any user. Either way it is sorted by date.
        val racesYouMightAlsoLike = when (hasGrantedAllLocationPermissions) {
            true -> filteredEventsProvider.filterYouMightAlsoLikeEvents(
                userDeviceLocation,
                userISOCountryCode,
                availableEvents,
                SortType.DATE
            )

            false -> filteredEventsProvider.filterYouMightAlsoLikeEvents(
                Optional.absent(),
                userISOCountryCode,
                availableEvents,
                SortType.DATE
            )
        }

        when {
            racesYouMightAlsoLike.isNotEmpty() -> {
                val sectionType = when {
                    // A non-empty closest list already implies both permissions, so in practice
                    // this test is just whether the closest section showed events.
                    eventsClosestToYou.isNotEmpty() &&
                        hasUserGrantedSystemLocationPermission &&
                        hasUserAcceptedLocationPermissionFlag -> {
                        // The "also like" title is used only when a closest-to-you list with
                        // events sits above this section. Otherwise the plain you-might-like title
                        // is used.
                        DiscoverRacesSectionType.YOU_MIGHT_ALSO_LIKE
                    }

                    else -> DiscoverRacesSectionType.YOU_MIGHT_LIKE
                }
                screenComponents.add(
                    DiscoverRacesListComponents.RacesSection(
                        sectionType,
                        racesYouMightAlsoLike.take(RACE_EVENT_SECTIONS_LIST_LIMIT),
                        racesYouMightAlsoLike.size > RACE_EVENT_SECTIONS_LIST_LIMIT
                    )
                )
            }

            else -> {}
        }
        return racesYouMightAlsoLike
    }

    /**
     * Uses the same limit and see-more rule as the other sections. The section is left out when no
     * virtual events pass the filter.
     */
    private fun addVirtualRacesSectionComponent(
        userDeviceLocation: Optional<Location>,
        userISOCountryCode: String,
        screenComponents: ArrayList<DiscoverRacesListComponents>,
        availableEvents: List<AvailableEventRegistration>
    ): List<AvailableEventRegistration> {
        val virtualEvents = filteredEventsProvider.filterVirtualEvents(
            userDeviceLocation,
            userISOCountryCode,
            availableEvents
        )

        if (virtualEvents.isNotEmpty()) {
            screenComponents.add(
                DiscoverRacesListComponents.RacesSection(
                    DiscoverRacesSectionType.VIRTUAL_RACES,
                    virtualEvents.take(RACE_EVENT_SECTIONS_LIST_LIMIT),
                    virtualEvents.size > RACE_EVENT_SECTIONS_LIST_LIMIT
                )
            )
        }
        return virtualEvents
    }

    /**
     * The two branches treat components differently. With filters on, only a carousel or a real
     * race section prevents the empty view. Without filters, any RacesSection does.
     */
    private fun checkAndAddEmptyResultsComponent(
        screenComponentList: ArrayList<DiscoverRacesListComponents>
    ) {
        when {
            filterModel.areFiltersSelected -> {
                // Neither the banner nor the location-permission placeholder counts as a result.
                // Example: with filters set, a list holding only the banner and the placeholder
                // gets the empty-filtered view.
                val shouldAddEmptyFilteredResultsComponent = screenComponentList.none { component ->
                    component is DiscoverRacesListComponents.FeaturedRacesCarousel ||
                        (
                            component is DiscoverRacesListComponents.RacesSection &&
                                !component.requiresLocationPermission
                            )
                }
                when {
                    shouldAddEmptyFilteredResultsComponent -> {
                        screenComponentList.add(
                            DiscoverRacesListComponents.EmptyFilteredRaceResultsView
                        )
                    }
                }
            }
            else -> {
                // Here the carousel and banner do not count, but the placeholder does. Example: a
                // list holding only a carousel still gets EmptyRaceSectionsView.
                val shouldAddEmptyRaceSectionsComponent =
                    screenComponentList.none { component -> component is DiscoverRacesListComponents.RacesSection }
                when {
                    shouldAddEmptyRaceSectionsComponent -> {
                        screenComponentList.add(
                            DiscoverRacesListComponents.EmptyRaceSectionsView
                        )
                    }
                }
            }
        }
    }

    /**
     * Both flags are based on the unfiltered available list. Filter stays visible while any filter
     * is selected, so it remains reachable even when there are no events.
     */
    private fun checkShouldShowToolbarMenuItems(
        availableEventRegistrations: List<AvailableEventRegistration>
    ) = eventRelay.accept(
        DiscoverRacesEvent.ViewModel.ShowToolbarMenuItems(
            showSearch = availableEventRegistrations.isNotEmpty() && shouldShowSearchBtnForAppLanguage,
            showFilter = availableEventRegistrations.isNotEmpty() || filterModel.areFiltersSelected
        )
    )

    /**
     * The when is exhaustive over the section types, so adding a new type requires a new CTA
     * mapping here.
     */
    private fun mapRaceSectionTypeToCta(racesSectionType: DiscoverRacesSectionType) =
        when (racesSectionType) {
            DiscoverRacesSectionType.CLOSEST_TO_YOU -> CTA.SEE_MORE_RESULTS_CLOSEST_TO_YOU
            DiscoverRacesSectionType.YOU_MIGHT_ALSO_LIKE,
            DiscoverRacesSectionType.YOU_MIGHT_LIKE -> CTA.SEE_MORE_RESULTS_YOU_MIGHT_ALSO_LIKE
            DiscoverRacesSectionType.VIRTUAL_RACES -> CTA.SEE_MORE_RESULTS_VIRTUAL
        }

    /**
     * toList gathers every emitted registration into one list. If the fetch fails, anything
     * gathered so far is dropped, the error is logged, and an empty list is returned.
     */
    private fun getAvailableEventRegistrations(): Single<List<AvailableEventRegistration>> =
        eventProvider.getAvailableEventsRegistration()
            .doOnError { LogUtil.e(tagLog, "Error fetching available events", it) }
            .toList()
            .onErrorReturn { emptyList() }

    /**
     * Follows the same rule as the available fetch: a failed fetch becomes an empty list, so no
     * banner is shown and the rest of the screen still loads.
     */
    private fun getRegisteredEvents(): Single<List<RegisteredEvent>> =
        eventProvider.getRegisteredEvents()
            .doOnError { LogUtil.e(tagLog, "Error fetching events", it) }
            .toList()
            .onErrorReturn { emptyList() }

    private fun logFeaturedRaceCarouselClicked(raceName: String) {
        val eventNameAndProperties = ActionEventNameAndProperties.FeaturedRaceCarouselSlideTapped(
            raceName = raceName
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logFeaturedRaceCarouselItemViewed(raceName: String) {
        val eventNameAndProperties =
            ViewEventNameAndProperties.FeaturedRaceCarouselSlideViewed(
                raceName = raceName
            )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * raceName stays null for every CTA except race cell taps.
     */
    private fun logRaceDiscoveryPageCtaEvent(cta: CTA, raceName: String? = null) {
        val eventNameAndProperties =
            ActionEventNameAndProperties.RaceDiscoveryPageButtonPressed(
                buttonType = cta.buttonType,
                raceName = raceName
            )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * The page state reflects the filters stored when the view starts, which is before this
     * start's data load.
     */
    private fun logRaceDiscoveryPageViewed() {
        val pageState = when {
            filterModel.areFiltersSelected -> PageState.FILTERED.stateName
            else -> PageState.ALL.stateName
        }
        val eventNameAndProperties =
            ViewEventNameAndProperties.RaceDiscoveryPageViewed(
                pageState = pageState
            )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logRaceRegistrationsHistoryBannerClicked() {
        val eventNameAndProperties =
            ActionEventNameAndProperties.RaceRegistrationsHistoryBannerPressed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logRaceRegistrationsHistoryBannerViewed() {
        val eventNameAndProperties =
            ViewEventNameAndProperties.RaceRegistrationsHistoryBannerViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * Both counts below use the single timestamp taken here, so an event cannot move between them
     * partway through.
     */
    private fun addRegistrationsHistoryBannerComponent(
        registeredEvents: List<RegisteredEvent>,
        screenComponentsList: ArrayList<DiscoverRacesListComponents>
    ) {
        val timeNowMillis = System.currentTimeMillis()

        // Whether any registration is completed or has expired after completion
        val hasAnyEndedRaces = registeredEvents.any {
            it.status == EventRegistrationStatus.COMPLETED || (it.completionDate != null && it.isExpired)
        }

        // The two counts never overlap. Current needs some race that has started, while upcoming
        // needs every race to have a future start.
        val eventsNum = numOfRegisteredEvents(registeredEvents, timeNowMillis) +
            numOfUpcomingRegisteredEvents(registeredEvents, timeNowMillis)

        when {
            // Example: 1 current event, 2 upcoming ones and nothing ended gives a banner with 3.
            // With 0 events and one completed registration, the banner still appears with 0.
            eventsNum > 0 || hasAnyEndedRaces -> {
                screenComponentsList.add(
                    DiscoverRacesListComponents.RaceRegistrationsHistoryBanner(
                        eventsNum,
                        hasAnyEndedRaces
                    )
                )
                // A banner view is logged on every load that adds the banner, including refreshes.
                logRaceRegistrationsHistoryBannerViewed()
            }
        }
    }

    /** Current registered events */
    private fun numOfRegisteredEvents(
        registeredEvents: List<RegisteredEvent>,
        currentTime: Long
    ): Int {
        // Counts JOINED events with a race under way: a missing start date counts as started and a
        // missing end date counts as not ended. Example: races on days 1 to 3 checked on day 2
        // count. An event with no races is never counted. The partition keeps every item, so the
        // sum equals the number of events that pass the filters.
        return registeredEvents.asSequence()
            // Registered only events.
            .filter { it.status == EventRegistrationStatus.JOINED }
            // At least one race has started:
            .filter { event: RegisteredEvent ->
                event.races.any { race ->
                    race.startDate == null ||
                        race.startDate < currentTime // has started
                }
            }
            // At least one race hasn't ended yet:
            .filter { event: RegisteredEvent ->
                event.races.any { race ->
                    race.endDate == null || race.endDate > currentTime // hasn't ended yet
                }
            }
            .partition { it is RelayRegisteredEvent }
            .run { (first.size + second.size) }
    }

    /** Count of upcoming/future registered events */
    private fun numOfUpcomingRegisteredEvents(
        registeredEvents: List<RegisteredEvent>,
        currentTime: Long
    ): Int {
        // Requires every race to have a known start strictly after now. Because all() is true on
        // an empty list, a JOINED event with no races is counted here.
        return registeredEvents.asSequence()
            // Registered only events.
            .filter { it.status == EventRegistrationStatus.JOINED }
            // All races haven't started yet:
            .filter { event: RegisteredEvent ->
                event.races.all { race ->
                    race.startDate != null && race.startDate > currentTime
                }
            }
            .partition { it is RelayRegisteredEvent }
            .run { (first.size + second.size) }
    }

    /**
     * buttonType is the text sent as the buttonType property of the page-button analytics event.
     */
    enum class CTA(val buttonType: String) {
        RESET(buttonType = "Reset"),
        SEARCH(buttonType = "Search"),
        FILTER(buttonType = "Filter"),
        RACE_CELL(buttonType = "Race Cell"),
        SEE_MORE_RESULTS_CLOSEST_TO_YOU(buttonType = "See more results (Closest to you)"),
        SEE_MORE_RESULTS_YOU_MIGHT_ALSO_LIKE(
            buttonType = "See more results (You might also like)"
        ),
        SEE_MORE_RESULTS_VIRTUAL(buttonType = "See more results (Virtual)")
    }

    /**
     * stateName is sent as the pageState property of the page-viewed analytics event.
     */
    enum class PageState(val stateName: String) {
        FILTERED(stateName = "Filtered"),
        ALL(stateName = "All")
    }

    /**
     * Example: with FEATURED_CAROUSEL_LIMIT 5 and RACE_EVENT_SECTIONS_LIST_LIMIT 2, 8 featured
     * events show 5 slides, and each section shows 2 cells.
     */
    companion object {
        /** Max number of events to show in a carousel component */
        private const val FEATURED_CAROUSEL_LIMIT = 5

        /** Max number of "Race Event Cells" in each section */
        private const val RACE_EVENT_SECTIONS_LIST_LIMIT = 2
    }
}
