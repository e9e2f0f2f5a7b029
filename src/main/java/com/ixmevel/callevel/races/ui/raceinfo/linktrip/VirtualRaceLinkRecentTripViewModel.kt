/*
 * Loads the trips that qualify for a virtual race and links the trip the user picks to that race,
 * driven by events from the view. Call initialize first: it stores the collaborators and
 * subscribes to the view's event stream, and processViewEvent sends each event to its handler.
 * Results go back through viewModelEvents. Loading sets virtualRace and selecting a trip sets
 * selectedTrip, and the confirm and link handlers read both, so the view has to send those events
 * in that order for them to act.
 */
package com.ixmevel.callevel.races.ui.raceinfo.linktrip

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.cache.map.MapImageCacheType
import com.ixmevel.callevel.core.extensions.toBeginningOfDay
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.races.data.local.RaceTripFeedItemUpdater
import com.ixmevel.callevel.virtualraces.VirtualRacePersistor
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import io.reactivex.Completable
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

class VirtualRaceLinkRecentTripViewModel : ViewModel() {
    companion object {
        private const val TAG = "VirtualRaceLinkRecentTripViewModel"
    }

    /**
     * Set only in initialize, so any handler that runs before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var virtualRacePersistor: VirtualRacePersistor
    private lateinit var tripManager: TripsPersister
    private lateinit var eventLogger: EventLogger
    /**
     * Stays null until the qualifying-trip query succeeds; while it is null,
     * confirmLinkTripToVirtualRace emits nothing.
     */
    var virtualRace: LinkableVirtualRace? = null
    var selectedTrip: HistoricalTrip? = null

    private lateinit var tripFeedItemUpdater: RaceTripFeedItemUpdater
    private lateinit var mapImageCache: MapImageCacheType

    /**
     * Filled in only when something subscribes to viewModelEvents, and each new subscription
     * replaces it, so only the latest subscriber receives events; until the first subscription,
     * onNext calls are skipped.
     */
    private var viewModelEmitter: Emitter<VirtualRaceRecentTripViewModelEvent>? = null
    val viewModelEvents = Observable.create<VirtualRaceRecentTripViewModelEvent> { emitter ->
        viewModelEmitter = emitter
    }

    /**
     * Sorts the trips newest first by startDate. Each DTO's startDate is the trip's startTime
     * placed in a Calendar, passed through toBeginningOfDay, then read back as epoch millis.
     */
    private val convertsTripsToAdapterDto = { trips: List<HistoricalTrip> ->
        trips.sortedByDescending { it.startDate }.map {
            VirtualRaceRecentTripDTO(
                trip = it,
                anonymize = false,
                startDate = Calendar.getInstance().apply {
                    time = it.startTime
                    toBeginningOfDay()
                }.timeInMillis)
        }
    }

    /**
     * Does nothing without a loaded race. Otherwise it logs the CTA event and asks the view for a
     * confirmation dialog, passing null as the distance when no trip has been selected.
     */
    private fun confirmLinkTripToVirtualRace() {
        virtualRace?.let { race ->
            val event = ActionEventNameAndProperties.VirtualRaceActivityPageCtaPressed(
                    "Link Race Activity",
                    race.raceDistance,
                    race.name,
                    race.subEventName,
                    race.eventName,
                    race.eventUUID,
                    race.uuid
            )
            eventLogger.logEventExternal(event.name, event.properties)
            viewModelEmitter?.onNext(VirtualRaceRecentTripViewModelEvent.ShowLinkTripConfirmationDialog(race, selectedTrip?.distance))
        }
    }

    /**
     * Sets the race IDs, uses the race name as the nickname and stamps the sync time on the trip
     * object before saving, so these changes stay on the object even if the save fails. The save
     * runs on the io scheduler and is followed by the feed-title update. Errors are only logged.
     */
    private fun linkTripToVirtualRace() {
        selectedTrip?.let { trip ->
            trip.virtualEventUUID = virtualRace?.eventUUID
            trip.virtualRaceUUID = virtualRace?.uuid
            trip.nickname = virtualRace?.name
            trip.deviceSyncTime = Date()
            // The Completable passed to andThen is built when this chain is assembled, but it is
            // subscribed only after saveTrip completes.
            Completable.fromAction { tripManager.saveTrip(trip) }
                .andThen(tripFeedItemUpdater.updateFeedItemTitle(trip.uuid, trip.nickname))
                .doOnComplete {
                    // Runs only after both the save and the title update complete; the cache is
                    // cleared using the trip uuid as a string.
                    mapImageCache.clearCachedTripMap(trip.uuid.toString())
                }.subscribeOn(Schedulers.io())
                .subscribe(
                    { viewModelEmitter?.onNext(VirtualRaceRecentTripViewModelEvent.ShowTripCelebrationAndSummary(trip)) },
                    { e: Throwable? -> LogUtil.e(TAG, e) }
                )
        }
    }

    /**
     * The race is stored and the list is emitted only when the query succeeds; on failure
     * virtualRace keeps its previous value and the error is only logged.
     */
    private fun loadVirtualRaceAndEligibleTrips(virtualRace: VirtualRace, registeredEvent: RegisteredEvent) {
        val race = mapToLinkableVirtualRace(registeredEvent, virtualRace)
        virtualRacePersistor.getQualifyingTripsForVirtualRace(race.validityStartDate,
                                race.validityEndDate,
                                race.raceDistance,
                                virtualRacePersistor.eligibleActivityTypes)
            .subscribeOn(Schedulers.io())
            .map(convertsTripsToAdapterDto)
            .doOnSuccess { this.virtualRace = race }
            .doOnSuccess { viewModelEmitter?.onNext(VirtualRaceRecentTripViewModelEvent.DisplayEligibleTrips(it)) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error fetching related trips"))
    }

    /**
     * Uses the nullable race fields, so a back press before the race loads is still logged, with
     * null properties.
     */
    private fun logBackEvent() {
        val event = ActionEventNameAndProperties.VirtualRaceActivityPageCtaPressed(
                "Back",
                virtualRace?.raceDistance,
                virtualRace?.name,
                virtualRace?.subEventName,
                virtualRace?.eventName,
                virtualRace?.eventUUID,
                virtualRace?.uuid
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logViewEvent() {
        val event = ViewEventNameAndProperties.VirtualRaceActivityPageViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * A missing startDate or endDate becomes Long.MIN_VALUE or Long.MAX_VALUE, which leaves that
     * side of the validity window unbounded in the query.
     */
    private fun mapToLinkableVirtualRace(event: RegisteredEvent, virtualRace: VirtualRace): LinkableVirtualRace {
        return LinkableVirtualRace(
            uuid = virtualRace.uuid,
            eventUUID = event.uuid,
            name = virtualRace.name,
            subEventName =  event.subEventName,
            eventName = event.name,
            eventArt = event.logo,
            raceDistance = virtualRace.raceDistanceMeters(event),
            primaryColor = event.primaryColor,
            validityStartDate = virtualRace.startDate ?: Long.MIN_VALUE,
            validityEndDate = virtualRace.endDate ?: Long.MAX_VALUE
        )
    }

    /**
     * RecentTripSelected only stores the trip; nothing is emitted until a confirm or link event
     * arrives.
     */
    private fun processViewEvent(viewEvent: VirtualRaceRecentTripViewEvent) {
        when (viewEvent) {
            is VirtualRaceRecentTripViewEvent.VirtualRaceLinkTripViewAppeared -> logViewEvent()
            is VirtualRaceRecentTripViewEvent.LoadRaceAndRecentTrips -> loadVirtualRaceAndEligibleTrips(viewEvent.virtualRace, viewEvent.registeredEvent)
            is VirtualRaceRecentTripViewEvent.RecentTripSelected -> selectedTrip = viewEvent.trip
            is VirtualRaceRecentTripViewEvent.ConfirmLinkTripToVirtualRace -> confirmLinkTripToVirtualRace()
            is VirtualRaceRecentTripViewEvent.LinkTripToVirtualRace -> linkTripToVirtualRace()
            is VirtualRaceRecentTripViewEvent.VirtualRaceLinkTripBackPressed -> logBackEvent()
        }
    }

    fun initialize(
            virtualRacePersistor: VirtualRacePersistor,
            tripManager: TripsPersister,
            eventLogger: EventLogger,
            tripFeedItemUpdater: RaceTripFeedItemUpdater,
            mapImageCache: MapImageCacheType,
            viewEvents: Observable<VirtualRaceRecentTripViewEvent>
    ) {
        this.virtualRacePersistor = virtualRacePersistor
        this.tripManager = tripManager
        this.eventLogger = eventLogger
        this.tripFeedItemUpdater = tripFeedItemUpdater
        this.mapImageCache = mapImageCache

        // Each event is handled on whatever thread viewEvents emits on, because no scheduler is
        // applied to this subscription.
        viewEvents.doOnComplete { LogUtil.d(TAG, "View observable has stopped emitting") }
                .subscribe { processViewEvent(it) }
    }
}
