/*
 * Drives the screen for linking a past trip to a virtual race. View events come in through the
 * observable passed to initialize and are dispatched in processViewEvent. Results go back to the
 * view through viewModelEvents. initialize must run before any view event, because the lateinit
 * dependencies are only assigned there. A successful load stores the race and a selection stores
 * the trip; confirming and then linking use both. Linking writes the race onto the trip, saves it,
 * retitles its feed item and clears its cached map on the io scheduler.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.core.cache.map.MapImageCacheType
import com.ixmevel.callevel.friends.interfaces.IFeedManager
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.extensions.toBeginningOfDay
import com.ixmevel.callevel.virtualraces.VirtualRacePersistor
import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace
import rx.Emitter
import rx.Observable
import rx.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

class VirtualRaceLinkRecentTripViewModel : ViewModel() {

    private lateinit var virtualRacePersistor: VirtualRacePersistor
    private lateinit var tripManager: TripManager
    private lateinit var eventLogger: EventLogger
    private lateinit var feedManager: IFeedManager
    private var virtualRace: ActiveVirtualRace? = null
    private var selectedTrip: HistoricalTrip? = null
    internal lateinit var mapImageCache: MapImageCacheType
    /**
     * Assigned only when something subscribes to viewModelEvents, so every onNext made before that
     * is silently dropped by the safe call. A later subscription replaces the earlier emitter.
     */
    internal var viewModelEmitter: Emitter<VirtualRaceRecentTripViewModelEvent>? = null

    /**
     * BUFFER queues events when the subscriber consumes them more slowly than they are emitted.
     */
    val viewModelEvents: Observable<VirtualRaceRecentTripViewModelEvent> = Observable.create<VirtualRaceRecentTripViewModelEvent>(
        { emitter -> viewModelEmitter = emitter },
        Emitter.BackpressureMode.BUFFER
    )

    // Newest trips first, each keyed by the start of the day it began
    private val convertsTripsToAdapterDto: (List<HistoricalTrip>) -> List<VirtualRaceRecentTripDTO> = { trips ->
        trips
            .sortedByDescending { it.startDate }
            .map {
                // A new Calendar is made for each trip, so the in-place change made by
                // toBeginningOfDay cannot carry over from one trip to the next.
                val tripCal = Calendar.getInstance()
                tripCal.time = it.startTime
                tripCal.toBeginningOfDay()

                // Every row starts unselected; the chosen trip is tracked separately through
                // RecentTripSelected.
                VirtualRaceRecentTripDTO(
                    tripDate = tripCal.timeInMillis,
                    trip = it,
                    isSelected = false
                )
            }
    }

    private fun confirmLinkTripToVirtualRace() {
        // With no race loaded or set, nothing is logged and no dialog is shown.
        virtualRace?.let {
            val properties: EventNameAndProperties = ActionEventNameAndProperties.VirtualRaceActivityPageCtaPressed(
                "Link Race Activity",
                it.distanceMeters,
                it.name,
                it.subEventName,
                it.eventName,
                it.eventUUID,
                it.uuid
            )
            eventLogger.logEventExternal(properties.name, properties.properties)
            // The distance is null if no trip has been selected yet; the dialog is still
            // requested.
            viewModelEmitter?.onNext(ShowLinkTripConfirmationDialog(it, selectedTrip?.distance))
        }
    }

    private fun linkTripToVirtualRace() {
        // Without a selected trip, linking does nothing.
        selectedTrip?.let {
            // If no race is set, these three fields are written as null.
            it.virtualEventUUID = virtualRace?.eventUUID
            it.virtualRaceUUID = virtualRace?.uuid
            it.nickname = virtualRace?.name
            it.deviceSyncTime = Date()

            // The steps run in order: save, then the feed title update, then clearing the cached
            // map. An error at any step skips the remaining steps and the celebration, and is only
            // logged. The celebration event carries the trip, not a result of the chain.
            tripManager.saveTrip(it)
                .andThen(feedManager.updateFeedItemForTripTitle(it.uuid.toString(), it.nickname))
                .doOnCompleted { mapImageCache.clearCachedTripMap(it.uuid.toString()) }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { viewModelEmitter?.onNext(ShowTripCelebrationAndSummary(it)) },
                    { LogUtil.e(TAG, it) }
                )
        }
    }

    private fun loadVirtualRaceAndEligibleTrips(virtualRace: ActiveVirtualRace) {
        // A missing bound becomes open-ended, so a race without validity dates accepts trips from
        // any time.
        val validityStart = virtualRace.validityStartDate ?: Long.MIN_VALUE
        val validityEnd = virtualRace.validityEndDate ?: Long.MAX_VALUE

        virtualRacePersistor.getQualifyingTripsForVirtualRace(
            raceValidityStartDatePosix = validityStart,
            raceValidityEndDatePosix = validityEnd,
            raceDistanceInMeters = virtualRace.distanceMeters,
            eligibleActivityTypes = virtualRacePersistor.eligibleActivityTypes
        )
            .subscribeOn(Schedulers.io())
            .map(convertsTripsToAdapterDto)
            .doOnSuccess { this.virtualRace = virtualRace }
            .doOnSuccess { viewModelEmitter?.onNext(DisplayEligibleTrips(it)) }
            .subscribe(
                {},
                { LogUtil.e(TAG, it) }
            )
    }

    private fun logBackEvent() {
        // Logged even when no race is set; all race fields are then null.
        val properties: EventNameAndProperties = ActionEventNameAndProperties.VirtualRaceActivityPageCtaPressed(
            "Back",
            virtualRace?.distanceMeters,
            virtualRace?.name,
            virtualRace?.subEventName,
            virtualRace?.eventName,
            virtualRace?.eventUUID,
            virtualRace?.uuid
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logViewEvent() {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.VirtualRaceActivityPageViewed()
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun processViewEvent(event: VirtualRaceRecentTripViewEvent) {
        when (event) {
            is VirtualRaceLinkTripViewAppeared -> logViewEvent()
            is LoadRaceAndRecentTrips -> loadVirtualRaceAndEligibleTrips(event.virtualRace)
            is RecentTripSelected -> selectedTrip = event.trip
            is ConfirmLinkTripToVirtualRace -> confirmLinkTripToVirtualRace()
            is LinkTripToVirtualRace -> linkTripToVirtualRace()
            is VirtualRaceLinkTripBackPressed -> logBackEvent()
        }
    }

    fun initialize(
        virtualRacePersistor: VirtualRacePersistor,
        tripManager: TripManager,
        eventLogger: EventLogger,
        feedManager: IFeedManager,
        mapImageCache: MapImageCacheType,
        viewEvents: Observable<VirtualRaceRecentTripViewEvent>
    ) {
        this.virtualRacePersistor = virtualRacePersistor
        this.tripManager = tripManager
        this.eventLogger = eventLogger
        this.feedManager = feedManager
        this.mapImageCache = mapImageCache

        // Events are handled on whatever thread viewEvents emits on, since no scheduler is applied
        // here.
        viewEvents
            .doOnCompleted { LogUtil.d(TAG, "View observable has stopped emitting") }
            .subscribe { processViewEvent(it) }
    }

    /**
     * Lets the caller provide the race directly. A later successful load overwrites it.
     */
    fun setVirtualRace(virtualRace: ActiveVirtualRace?) {
        this.virtualRace = virtualRace
    }

    companion object {
        private const val TAG = "VirtualRaceLinkRecentTripViewModel"
    }
}
