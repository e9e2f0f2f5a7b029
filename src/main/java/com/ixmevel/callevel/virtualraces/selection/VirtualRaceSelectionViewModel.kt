/*
 * Drives the virtual race selection screen: it loads virtual events from a provider, sorts them
 * into active, upcoming and completed groups, and builds the race list for a chosen event. Results
 * and UI cues go out through one event stream, and view events come in through the observable
 * passed to initialize. The event list is cached in memory after the first full fetch and reused
 * for both the overview and event selection. Starting a race follows a fixed order: selectRace
 * stores the race, a select tap emits a confirmation request, and a start tap checks the stored
 * activity type before asking the trip controller to start. initialize must run before any fetch
 * or view event, because the collaborators are lateinit and reading them earlier throws.
 */
package com.ixmevel.callevel.virtualraces.selection

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.model.Trip
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.starttrip.StartTripControllerType
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProviderType
import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualEventRegistrationStatus
import com.ixmevel.callevel.virtualraces.selection.events.ActiveVirtualRaceEvent
import com.ixmevel.callevel.virtualraces.selection.events.CompletedVirtualRaceEvent
import com.ixmevel.callevel.virtualraces.selection.events.DisplayableVirtualRaceEventResult
import com.ixmevel.callevel.virtualraces.selection.events.IncompleteVirtualRaceEvent
import com.ixmevel.callevel.virtualraces.selection.events.UpcomingVirtualRaceEvent
import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace
import com.ixmevel.callevel.virtualraces.selection.races.UpcomingVirtualRace
import com.ixmevel.callevel.virtualraces.selection.races.adapter.VirtualRaceSelector
import rx.Emitter
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers

private const val LOG_TAG = "VirtualRaceSelectionViewModel"

/**
 * Also acts as the race selector for the race list, so taps in that list reach selectRace.
 */
internal class VirtualRaceSelectionViewModel : ViewModel(), VirtualRaceSelector {

    /***********************************************************************
     *** Variable initialization
     ***********************************************************************/
    private lateinit var virtualEventProvider: VirtualEventProvider
    private lateinit var startTripLocationProvider: StartTripLocationProviderType
    private lateinit var startTripController: StartTripControllerType
    private lateinit var preferenceManager: RKPreferenceManager
    /**
     * Emits only after a subscriber exists, because the emitter is stored in the create callback;
     * until then every onNext call is skipped through the null-safe emitter. Items that arrive
     * faster than the subscriber reads them are buffered.
     */
    val viewModelEvents: Observable<VirtualRaceSelectionViewModelEvent>
    /**
     * Filled only by fetchVirtualEvents. Reads and writes elsewhere lock on the list itself,
     * because the provider stream adds to it on the io scheduler.
     */
    private val cachedVirtualEvents = mutableListOf<VirtualEvent>()
    /**
     * Replaced each time viewModelEvents is subscribed, so only the most recent subscriber gets
     * events.
     */
    private var viewModelEventEmitter: Emitter<VirtualRaceSelectionViewModelEvent>? = null
    /**
     * Read by the confirm, start and link actions, each of which does nothing or only logs while
     * this is null.
     */
    private var selectedRace: ActiveVirtualRace? = null


    /***********************************************************************
     *** Init block
     ***********************************************************************/
    init {
        viewModelEvents = Observable.create<VirtualRaceSelectionViewModelEvent>({
            viewModelEventEmitter = it
        }, Emitter.BackpressureMode.BUFFER)
    }

    /***********************************************************************
     *** View model methods
     ***********************************************************************/
    fun initialize(
        virtualEventProvider: VirtualEventProvider,
        startTripLocationProvider: StartTripLocationProviderType,
        startTripController: StartTripControllerType,
        preferenceManager: RKPreferenceManager,
        viewEvents: Observable<VirtualRaceSelectionViewEvent>
    ) {
        this.virtualEventProvider = virtualEventProvider
        this.startTripLocationProvider = startTripLocationProvider
        this.startTripController = startTripController
        this.preferenceManager = preferenceManager

        // Every view event is routed through processViewEvent, which is the only caller of the
        // private start, link and location methods.
        viewEvents.subscribe { processViewEvent(it) }
    }

    fun getDisplayableVirtualRaceEventResult(): Single<DisplayableVirtualRaceEventResult> {
        return fetchDisplayableVirtualEvents()
            .doOnSubscribe {
                // Selection is turned off while a fetch runs, since the list about to be shown may
                // not hold the selected race.
                viewModelEventEmitter?.onNext(ToggleSelectedRaceAvailable(false))
                viewModelEventEmitter?.onNext(StartedFetchingVirtualRaceEvents)
            }
            .doOnSuccess {
                // Checks the cache, not the result, so a successful fetch that returns zero events
                // still reports an error to the view.
                if (cachedVirtualEvents.isEmpty()) {
                    viewModelEventEmitter?.onNext(ErrorFetchingVirtualRaceEvents)
                } else {
                    viewModelEventEmitter?.onNext(DoneFetchingVirtualRaceEvents)
                }
            }.doOnError {
                viewModelEventEmitter?.onNext(ErrorFetchingVirtualRaceEvents)
            }
    }

    /**
     * Builds the race list for a tapped event from cached data, and fetches first if the cache is
     * empty.
     */
    fun selectEvent(event: IncompleteVirtualRaceEvent) {
        if (cachedVirtualEvents.isEmpty()) {
            LogUtil.w(LOG_TAG, "Request to select an event but we don't have cached events. " +
                    "This shouldn't be happening. Re-fetching from provider")
            fetchVirtualEvents()
                .toList()
                .doOnCompleted {
                    fetchEventRacesForSelectedEvent(event)
                }
                .subscribe(RxUtils.LogErrorSubscriber(LOG_TAG, "Error fetching events"))
        } else {
            fetchEventRacesForSelectedEvent(event)
        }
    }

    override fun selectRace(race: ActiveVirtualRace) {
        setSelectedRace(race)
    }

    fun unselectRace() {
        setSelectedRace(null)
    }

    /***********************************************************************
     *** Private methods
     ***********************************************************************/
    private fun checkActivityTypeBeforeStartingRace() {
        // The preference holds an activity type name, which is turned back into an ActivityType
        // before the eligibility check.
        val activityType = ActivityType.activityTypeFromName(preferenceManager.getActivityType())
        if (isActivityTypeEligible(activityType)) {
            startVirtualRace()
        } else {
            viewModelEventEmitter?.onNext(IneligibleActivityType)
        }
    }

    private fun extractActiveEvents(
        events: List<VirtualEvent>,
        currentTime: Long
    ): List<ActiveVirtualRaceEvent> {
        // An event is kept if some race has started and some race has not ended, and these do not
        // have to be the same race. Example: races 100–200 and 300–400 at time 250 pass both
        // filters even though neither is running. A missing start counts as 0, and a missing end
        // counts as never ending.
        return events.asSequence()
            //Only joined events
            .filter { it.status == VirtualEventRegistrationStatus.JOINED }
            //Some races have already started
            .filter { virtualEvent ->
                if (virtualEvent.races.isEmpty()) {
                    false
                } else {
                    virtualEvent.races.any { virtualRace ->
                        (virtualRace.startDate ?: 0) < currentTime
                    }
                }
            }
            //Some races haven't ended
            .filter { virtualEvent ->
                if (virtualEvent.races.isEmpty()) {
                    false
                } else {
                    virtualEvent.races.any { virtualRace ->
                        (virtualRace.endDate ?: Long.MAX_VALUE) > currentTime
                    }
                }
            }
            .map { extractActiveVirtualRaceEvent(it) }
            .sortedBy { it.validityEndDate ?: Long.MAX_VALUE }
            .toList()
    }

    private fun extractActiveVirtualRaceEvent(event: VirtualEvent): ActiveVirtualRaceEvent {
        return ActiveVirtualRaceEvent(
            uuid = event.uuid,
            subEventName = event.subEventName,
            eventName = event.name,
            eventImageUrl = event.logo,
            primaryColorHex = event.primaryColor,
            validityEndDate = event.races
                .mapNotNull { race -> race.endDate }
                .maxOrNull()
        )
    }

    private fun extractCompletedEvents(
        events: List<VirtualEvent>,
        trips: List<Trip>
    ): List<CompletedVirtualRaceEvent> {
        // Each completed event is paired with its most recent trip by start date whose
        // virtualEventUUID matches. Completed events with no such trip are dropped.
        return events.filter { it.status == VirtualEventRegistrationStatus.COMPLETED }
            .mapNotNull { event ->
                trips.sortedByDescending { it.startDate }
                    .firstOrNull { trip -> trip.virtualEventUUID == event.uuid }
                    ?.let { trip ->
                        CompletedVirtualRaceEvent(
                            uuid = event.uuid,
                            subEventName = event.subEventName,
                            eventName = event.name,
                            eventImageUrl = event.logo,
                            completedDate = trip.displayStartTime.time,
                            tripId = trip.uuid.toString()
                        )
                    }
            }.sortedByDescending { event ->
                event.completedDate
            }
    }

    /**
     * An event counts as upcoming only if every race has a known start later than now. An event
     * with no races passes this all check too.
     */
    private fun extractUpcomingEvents(events: List<VirtualEvent>, currentTime: Long): List<UpcomingVirtualRaceEvent> {
        return events.asSequence()
            //Only joined events
            .filter { it.status == VirtualEventRegistrationStatus.JOINED }
            .filter { event ->
                event.races.all { race ->
                    val startDate =  race.startDate
                    startDate != null && startDate > currentTime
                }
            }
            .map { event ->
                extractUpcomingVirtualRaceEvent(event)
            }
            .sortedBy { it.validityStartDate }
            .toList()
    }

    private fun extractUpcomingVirtualRaceEvent(event: VirtualEvent): UpcomingVirtualRaceEvent {
        // The earliest known race start is used. An event with no dated races gets Long.MAX_VALUE
        // and sorts last among upcoming events.
        val nextRaceDate = event.races
            .mapNotNull { race -> race.startDate }
            .minOrNull() ?: Long.MAX_VALUE

        return UpcomingVirtualRaceEvent(
            uuid = event.uuid,
            subEventName = event.subEventName,
            eventName = event.name,
            eventImageUrl = event.logo,
            primaryColorHex = event.primaryColor,
            validityStartDate = nextRaceDate
        )
    }

    private fun fetchDisplayableVirtualEvents(): Single<DisplayableVirtualRaceEventResult> {
        // Both provider streams run on the io scheduler and are collected into lists, so the zip
        // waits until both have completed. An error in either one fails the result.
        val fetchCompletedVirtualRaceTrips = virtualEventProvider.completedVirtualRaceTrips
            .subscribeOn(Schedulers.io())
            .toList()
            .toSingle()
        val fetchVirtualEvents = fetchVirtualEvents().toList().toSingle()
        return fetchVirtualEvents.zipWith(fetchCompletedVirtualRaceTrips) { virtualEvents, completedVirtualRaceTrips ->
            val currentTime = System.currentTimeMillis()
            val activeEvents = extractActiveEvents(virtualEvents, currentTime)
            val completedEvents = extractCompletedEvents(virtualEvents, completedVirtualRaceTrips)
            val upcomingEvents = extractUpcomingEvents(virtualEvents, currentTime)
            DisplayableVirtualRaceEventResult(activeEvents, upcomingEvents, completedEvents)
        }
    }

    /**
     * Looks the event up in the cache by uuid. An unknown uuid gives null, which makes both race
     * lists empty.
     */
    private fun fetchEventRacesForSelectedEvent(event: IncompleteVirtualRaceEvent) {
        val currentTime = System.currentTimeMillis()
        val virtualEvent = synchronized(cachedVirtualEvents) {
            cachedVirtualEvents.firstOrNull { virtualEvent ->
                virtualEvent.uuid == event.uuid
            }
        }
        // A missing start counts as 0 and a missing end as never ending, so a race with no end
        // date is kept. Races are ordered by end date, with open-ended ones last.
        val validRaces = virtualEvent?.races?.filter { virtualRace ->
            //Only races with valid dates (start less than/equal to end date)
            (virtualRace.startDate ?: 0) <= (virtualRace.endDate ?: Long.MAX_VALUE)
        }?.sortedBy { virtualRace ->
            virtualRace.endDate ?: Long.MAX_VALUE
        }
        // A race is active when start < now < end. A race starting exactly now fits neither this
        // list nor the upcoming one, and a race ending exactly now is not active.
        val activeRaces = validRaces?.filter { virtualRace ->
            //Only races that have already started
            (virtualRace.startDate ?: 0) < currentTime
        }?.filter { virtualRace ->
            //Only races that haven't ended
            (virtualRace.endDate ?: Long.MAX_VALUE) > currentTime
        }?.map { virtualRace ->
            ActiveVirtualRace(
                uuid = virtualRace.uuid,
                eventUUID = event.uuid,
                distanceMeters = virtualRace.distanceMeters,
                name = virtualRace.name,
                subEventName = event.subEventName,
                eventName = event.eventName,
                eventArt = event.eventArt,
                primaryColor = event.primaryColor,
                validityStartDate = virtualRace.startDate,
                validityEndDate = virtualRace.endDate
            )
        } ?: emptyList()
        // A missing start counts as 0, so a race with no start date is never upcoming. It is
        // listed as active instead if it has not ended.
        val upcomingRaces = validRaces?.filter { virtualRace ->
            //Only races that haven't started yet
            (virtualRace.startDate ?: 0) > currentTime
        }?.map { virtualRace ->
            UpcomingVirtualRace(
                uuid = virtualRace.uuid,
                eventUUID = event.uuid,
                name = virtualRace.name,
                subEventName = event.subEventName,
                eventName = event.eventName,
                eventArt = event.eventArt,
                primaryColor = event.primaryColor,
                validityStartDate = virtualRace.startDate ?: 0,
                validityEndDate = virtualRace.endDate
            )
        } ?: emptyList()
        // Even when both lists are empty, the empty result is still emitted so the view can
        // update.
        if (activeRaces.isEmpty() && upcomingRaces.isEmpty()) {
            LogUtil.w(LOG_TAG, "Could not find any races with event uuid ${event.uuid}")
        }
        viewModelEventEmitter?.onNext(DisplayVirtualRaces(activeRaces, upcomingRaces))
    }

    /**
     * The cache is filled only from the provider stream. Once it holds any event, the provider is
     * never asked again. Events are cached only once the stream completes, so a stream that errors
     * part way leaves nothing in the cache.
     */
    private fun fetchVirtualEvents(): Observable<VirtualEvent> {
        // The emptiness check is made without the lock. The copy inside the lock lets subscribers
        // iterate while the list might change.
        return if (cachedVirtualEvents.isNotEmpty()) {
            Observable.from(synchronized(cachedVirtualEvents) { cachedVirtualEvents.toList() })
        } else {
            // Collecting the whole stream before caching means the cache is written once, as one
            // list, when the provider completes.
            virtualEventProvider.virtualEvents
                .subscribeOn(Schedulers.io())
                .toList()
                .doOnNext { events -> synchronized(cachedVirtualEvents) { cachedVirtualEvents.addAll(events) } }
                .flatMapIterable { it }
        }
    }

    private fun isActivityTypeEligible(activityType: ActivityType): Boolean {
        // Only these four activity types may start a virtual race. Any other type leads to an
        // IneligibleActivityType event instead of a trip request.
        return activityType == ActivityType.RUN
                || activityType == ActivityType.WALK
                || activityType == ActivityType.NORDIC_WALKING
                || activityType == ActivityType.WHEELCHAIR
    }

    private fun linkRecentActivity() {
        // Without a selected race, a link tap emits nothing.
        selectedRace?.let { selectedRace ->
            viewModelEventEmitter?.onNext(LinkRecentActivityWithVirtualRace(selectedRace))
        }
    }

    private fun notifyLocationProviderOnViewInBackground() {
        // Location updates stop while the screen is in the background and resume in the foreground
        // handler.
        startTripLocationProvider.unregisterForLocationUpdates()
    }

    private fun notifyLocationProviderOnViewInForeground() {
        // The provider is told the view is visible before updates are registered.
        startTripLocationProvider.onViewVisible()
        startTripLocationProvider.registerForLocationUpdates()
    }

    private fun processViewEvent(viewEvent: VirtualRaceSelectionViewEvent) {
        // This is a statement, not an expression, so any view event type not listed here is
        // ignored.
        when (viewEvent) {
            is OnViewInForeground -> {
                notifyLocationProviderOnViewInForeground()
            }
            is OnViewInBackground -> {
                notifyLocationProviderOnViewInBackground()
            }
            is OnSelectRaceCtaTapped -> {
                requireStartRaceConfirmation()
            }
            is OnStartRaceCtaTapped -> {
                checkActivityTypeBeforeStartingRace()
            }
            is OnLinkRecentActivityCtaTapped -> {
                linkRecentActivity()
            }
        }
    }

    private fun requireStartRaceConfirmation() {
        // A select tap only asks the view to confirm. The race is started later by a start tap.
        selectedRace?.let { race ->
            viewModelEventEmitter?.onNext(OnRequireSelectedRaceConfirmation(race))
        }
    }

    private fun setSelectedRace(selectedRace: ActiveVirtualRace?) {
        this.selectedRace = selectedRace
        // Tells the view whether the select action can be used, based on whether a race is now
        // held.
        viewModelEventEmitter?.onNext(ToggleSelectedRaceAvailable(selectedRace != null))
    }

    private fun startVirtualRace() {
        selectedRace?.let { race ->
            preferenceManager.setSelectedVirtualRaceUuid(race.uuid)
            // The trip is requested with the eligible type the preference holds.
            val tripRequest = StartTripRequestOptions.createVirtualRaceTripRequestOptions(
                ActivityType.activityTypeFromName(preferenceManager.getActivityType()),
                race.eventUUID,
                race.uuid
            )
            // The Single from the controller is subscribed here and the subscription is not kept.
            startTripController.handleStartTripRequest(tripRequest).subscribe({ tripStarted->
                if (tripStarted) {
                    // Completing the event stream ends it for the subscriber. A false result
                    // leaves the stream open so the user can try again.
                    viewModelEventEmitter?.onCompleted()
                }
            }) { throwable ->
                LogUtil.e(LOG_TAG, "Error handling start trip request", throwable)
            }
        } ?: LogUtil.w(LOG_TAG, "Request to start virtual race but we don't have a selected race")
    }
}
