/*
 * Lets a user pick one of their past trips and link it to a virtual race. `initialize` must run
 * before any view event arrives, because the collaborators are lateinit; it then sends each view
 * event to `processViewEvent`. Loading builds a `LinkableVirtualRace` and queries qualifying trips
 * on the io scheduler, then emits `DisplayEligibleTrips`. Linking stamps race identifiers onto the
 * selected trip, saves it, retitles its feed item, clears its cached map and emits a celebration
 * event. Results reach the view only through the emitter captured when `viewModelEvents` is
 * subscribed.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.core.extensions.toBeginningOfDay
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.ixmevel.callevel.core.cache.map.MapImageCacheType
import com.ixmevel.callevel.friends.feed.TripFeedItemUpdater
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.virtualraces.VirtualRacePersistor
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

class VirtualRaceLinkRecentTripViewModel : ViewModel() {

    /**
     * Assigned only after the qualifying-trip query succeeds, so confirming before then emits
     * nothing.
     */
    var virtualRace: LinkableVirtualRace? = null
    /**
     * Changed only by `RecentTripSelected` events; a later selection replaces the earlier one.
     */
    var selectedTrip: HistoricalTrip? = null
        private set

    /**
     * Null until `viewModelEvents` gets a subscriber; anything emitted before then is dropped by
     * the safe calls.
     */
    private var viewModelEmitter: Emitter<VirtualRaceRecentTripViewModelEvent>? = null

    private lateinit var virtualRacePersistor: VirtualRacePersistor
    private lateinit var tripManager: TripsPersister
    private lateinit var eventLogger: EventLogger
    private lateinit var tripFeedItemUpdater: TripFeedItemUpdater
    private lateinit var mapImageCache: MapImageCacheType

    /**
     * `Observable.create` runs this lambda for each subscription, so a second subscriber replaces
     * the emitter and the first stops receiving events.
     */
    val viewModelEvents: Observable<VirtualRaceRecentTripViewModelEvent> = Observable.create {
        viewModelEmitter = it
    }

    fun initialize(
        virtualRacePersistor: VirtualRacePersistor,
        tripManager: TripsPersister,
        eventLogger: EventLogger,
        tripFeedItemUpdater: TripFeedItemUpdater,
        mapImageCache: MapImageCacheType,
        viewEvents: Observable<VirtualRaceRecentTripViewEvent>
    ) {
        this.virtualRacePersistor = virtualRacePersistor
        this.tripManager = tripManager
        this.eventLogger = eventLogger
        this.tripFeedItemUpdater = tripFeedItemUpdater
        this.mapImageCache = mapImageCache

        // Events are handled on whatever thread `viewEvents` emits on; completion only logs and
        // leaves the state as it is.
        viewEvents.doOnComplete { LogUtil.d("VirtualRaceLinkRecentTripViewModel", "View observable has stopped emitting") }
            .subscribe { processViewEvent(it) }
    }

    private fun logViewEvent() {
        val event = ViewEventNameAndProperties.VirtualRaceActivityPageViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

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

    private fun processViewEvent(viewEvent: VirtualRaceRecentTripViewEvent) {
        when (viewEvent) {
            is VirtualRaceLinkTripViewAppeared -> logViewEvent()
            is LoadRaceAndRecentTrips -> loadVirtualRaceAndEligibleTrips(viewEvent.virtualRace, viewEvent.registeredEvent)
            is RecentTripSelected -> this.selectedTrip = viewEvent.trip
            is ConfirmLinkTripToVirtualRace -> confirmLinkTripToVirtualRace()
            is LinkTripToVirtualRace -> linkTripToVirtualRace()
            is VirtualRaceLinkTripBackPressed -> logBackEvent()
        }
    }

    private fun confirmLinkTripToVirtualRace() {
        virtualRace?.let {
            val event = ActionEventNameAndProperties.VirtualRaceActivityPageCtaPressed(
                "Link Race Activity",
                it.raceDistance,
                it.name,
                it.subEventName,
                it.eventName,
                it.eventUUID,
                it.uuid
            )

            eventLogger.logEventExternal(event.name, event.properties)
            // The distance is null when no trip has been selected yet.
            viewModelEmitter?.onNext(ShowLinkTripConfirmationDialog(it, selectedTrip?.distance))
        }
    }

    private fun linkTripToVirtualRace() {
        // The trip is changed in place, so the same instance carries the race ids and nickname
        // into the save, the feed update and the celebration event.
        selectedTrip?.apply {
            virtualEventUUID = virtualRace?.eventUUID
            virtualRaceUUID = virtualRace?.uuid
            nickname = virtualRace?.name
            deviceSyncTime = Date()
        }

        // The steps run in order: save, then retitle the feed item with the new nickname, then
        // clear the map cached under the trip uuid string only after both succeed. A failure skips
        // the later steps and is only logged. Because of `subscribeOn(io)`, the celebration event
        // is emitted on an io thread.
        selectedTrip?.let { trip ->
            tripManager.saveTripRx(trip)
                .andThen(tripFeedItemUpdater.updateFeedItemTitle(trip.uuid, trip.nickname))
                .doOnComplete { mapImageCache.clearCachedTripMap(trip.uuid.toString()) }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { viewModelEmitter?.onNext(ShowTripCelebrationAndSummary(trip)) },
                    { e -> LogUtil.e("VirtualRaceLinkRecentTripViewModel", e) }
                )
        }
    }

    /**
     * Takes identity, name and dates from the race and branding from the registered event; the
     * distance is computed by the race against that event.
     */
    private fun getLinkableVirtualRace(
        registeredEvent: RegisteredEvent,
        virtualRace: VirtualRace
    ): LinkableVirtualRace {
        return LinkableVirtualRace(
            uuid = virtualRace.uuid,
            eventUUID = registeredEvent.uuid,
            name = virtualRace.name,
            subEventName = registeredEvent.subEventName,
            eventName = registeredEvent.name,
            eventArt = registeredEvent.logo,
            raceDistance = virtualRace.raceDistanceMeters(registeredEvent),
            primaryColor = registeredEvent.primaryColor,
            validityStartDate = virtualRace.startDate,
            validityEndDate = virtualRace.endDate
        )
    }

    private fun loadVirtualRaceAndEligibleTrips(virtualRace: VirtualRace, registeredEvent: RegisteredEvent) {
        val linkableVirtualRace = getLinkableVirtualRace(registeredEvent, virtualRace)
        // Missing dates become open bounds; for example, a race with no end date passes
        // `Long.MAX_VALUE`, so any trip from the start date onward is inside the window.
        val validityStartDate = linkableVirtualRace.validityStartDate ?: Long.MIN_VALUE
        val validityEndDate = linkableVirtualRace.validityEndDate ?: Long.MAX_VALUE
        // The race distance is passed through to the persistor unchanged.
        val raceDistance = linkableVirtualRace.raceDistance

        virtualRacePersistor.getQualifyingTripsForVirtualRace(
            validityStartDate,
            validityEndDate,
            raceDistance,
            virtualRacePersistor.eligibleActivityTypes
        )
            .subscribeOn(Schedulers.io())
            .map(convertsTripsToAdapterDto)
            .doOnSuccess { this.virtualRace = linkableVirtualRace }
            .doOnSuccess { trips -> viewModelEmitter?.onNext(DisplayEligibleTrips(trips)) }
            .subscribe(RxUtils.LogErrorObserver<Any>("VirtualRaceLinkRecentTripViewModel", "Error fetching related trips"))
    }

    /**
     * Sorts the trips by start date, newest first, and creates a VirtualRaceRecentTripDTO
     * for each one, dated to the beginning of the trip's day, for the adapter to consume.
     */
    private val convertsTripsToAdapterDto: (List<HistoricalTrip>) -> List<VirtualRaceRecentTripDTO> =
        { trips: List<HistoricalTrip> ->
            trips.sortedByDescending { it.startDate }.map {
                // Each trip gets its own `Calendar` in the default time zone, so the day boundary
                // follows the device zone rather than the trip's zone.
                val calendar = Calendar.getInstance()
                calendar.time = it.startTime
                calendar.toBeginningOfDay()

                // Every DTO is created with `false` as its third argument.
                VirtualRaceRecentTripDTO(calendar.timeInMillis, it, false)
            }
        }
}
