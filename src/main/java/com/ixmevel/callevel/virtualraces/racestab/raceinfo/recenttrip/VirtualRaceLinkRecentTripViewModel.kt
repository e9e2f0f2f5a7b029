/*
 * Drives the screen where the user picks a recent trip to link to a virtual race. It reacts to the
 * view's events and answers through the viewModelEvents stream. Loading a race builds a
 * LinkableVirtualRace and fetches qualifying trips off the main thread, then shows them newest
 * first. Selecting a trip stores it, and confirming logs the action and asks for a confirmation
 * dialog. Linking writes the race onto the trip, saves it, retitles its feed item and clears its
 * cached map before celebrating. initialize must run before any view event arrives, and
 * virtualRace stays null until the trip load succeeds.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.recenttrip

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.core.extensions.toBeginningOfDay
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.core.cache.map.MapImageCacheType
import com.ixmevel.callevel.friends.interfaces.IFeedManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.VirtualRacePersistor
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

class VirtualRaceLinkRecentTripViewModel : ViewModel() {

    private lateinit var virtualRacePersistor: VirtualRacePersistor
    private lateinit var tripManager: TripManager
    private lateinit var eventLogger: EventLogger
    private lateinit var feedManager: IFeedManager
    private lateinit var mapImageCache: MapImageCacheType

    var virtualRace: LinkableVirtualRace? = null
    var selectedTrip: HistoricalTrip? = null
        private set

    /**
     * Set only when something subscribes to viewModelEvents, and each new subscription replaces
     * it; until then every onNext through the safe call is dropped.
     */
    private var viewModelEmitter: Emitter<VirtualRaceRecentTripViewModelEvent>? = null
    val viewModelEvents: Observable<VirtualRaceRecentTripViewModelEvent> = Observable.create { emitter -> run { viewModelEmitter = emitter } }

    /**
     * The lateinit collaborators must be assigned before subscribing, because view events are
     * handled as soon as they arrive.
     */
    fun initialize(virtualRacePersistor: VirtualRacePersistor, tripManager: TripManager,
                   eventLogger: EventLogger, feedManager: IFeedManager,
                   mapImageCache: MapImageCacheType,
                   viewEvents: Observable<VirtualRaceRecentTripViewEvent>) {
        this.virtualRacePersistor = virtualRacePersistor
        this.tripManager = tripManager
        this.eventLogger = eventLogger
        this.feedManager = feedManager
        this.mapImageCache = mapImageCache

        viewEvents
                .doOnComplete { LogUtil.d(TAG, "View observable has stopped emitting") }
                .subscribe { processViewEvent(it) }
    }

    private fun processViewEvent(event: VirtualRaceRecentTripViewEvent) {
        when (event) {
            is VirtualRaceLinkTripViewAppeared -> {
                logViewEvent()
            }
            is LoadRaceAndRecentTrips -> {
                loadVirtualRaceAndEligibleTrips(event.virtualRace, event.virtualEvent)
            }
            is RecentTripSelected -> {
                selectedTrip = event.trip
            }
            is ConfirmLinkTripToVirtualRace -> {
                confirmLinkTripToVirtualRace()
            }
            is LinkTripToVirtualRace -> {
                linkTripToVirtualRace()
            }
            is VirtualRaceLinkTripBackPressed -> {
                logBackEvent()
            }
        }
    }

    private fun logViewEvent() {
        val viewEvent = ViewEventNameAndProperties.VirtualRaceActivityPageViewed()
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
    }

    private fun logBackEvent() {
        val backEvent = ActionEventNameAndProperties.VirtualRaceActivityPageCtaPressed(
                "Back",
                virtualRace?.raceDistance,
                virtualRace?.name,
                virtualRace?.subEventName,
                virtualRace?.eventName,
                virtualRace?.eventUUID,
                virtualRace?.uuid)
        eventLogger.logEventExternal(backEvent.name, backEvent.properties)
    }

    private fun loadVirtualRaceAndEligibleTrips(virtualRace: VirtualRace, virtualEvent: VirtualEvent) {
        val linkableVirtualRace = getLinkableVirtualRace(virtualEvent, virtualRace)

        // A missing start or end date widens the window to the full Long range, so an undated race
        // accepts trips from any time.
        virtualRacePersistor.getQualifyingTripsForVirtualRace(
                linkableVirtualRace.validityStartDate ?: Long.MIN_VALUE,
                linkableVirtualRace.validityEndDate ?: Long.MAX_VALUE,
                linkableVirtualRace.raceDistance,
                virtualRacePersistor.eligibleActivityTypes)
                .subscribeOn(Schedulers.io())
                .map { convertsTripsToAdapterDto(it) }
                .doOnSuccess { this.virtualRace = linkableVirtualRace }
                .doOnSuccess { viewModelEmitter?.onNext(DisplayEligibleTrips(it)) }
                .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error fetching related trips"))
    }

    private fun getLinkableVirtualRace(virtualEvent: VirtualEvent, virtualRace: VirtualRace): LinkableVirtualRace {
        return LinkableVirtualRace(
                virtualRace.uuid,
                virtualEvent.uuid,
                virtualRace.name,
                virtualEvent.subEventName,
                virtualEvent.name,
                virtualEvent.logo,
                virtualRace.raceDistanceMeters(virtualEvent),
                virtualEvent.primaryColor,
                virtualRace.startDate,
                virtualRace.endDate)
    }

    /**
     * Trips are sorted newest first, and the first DTO value is the trip's start time moved to the
     * beginning of its day, so trips on the same day share that value.
     */
    private val convertsTripsToAdapterDto: (List<HistoricalTrip>) -> List<VirtualRaceRecentTripDTO> = {
        it.sortedByDescending { it.startDate }.map { trip ->
            val cal = Calendar.getInstance()
            cal.time = trip.startTime!!
            cal.toBeginningOfDay()

            VirtualRaceRecentTripDTO(
                    cal.timeInMillis,
                    trip,
                    false
            )
        }
    }

    private fun confirmLinkTripToVirtualRace() {
        // Does nothing until a race has been loaded; selectedTrip may still be null, giving a null
        // distance in the dialog.
        virtualRace?.let { virtualRace ->
            val confirmEvent = ActionEventNameAndProperties.VirtualRaceActivityPageCtaPressed(
                    "Link Race Activity",
                    virtualRace.raceDistance,
                    virtualRace.name,
                    virtualRace.subEventName,
                    virtualRace.eventName,
                    virtualRace.eventUUID,
                    virtualRace.uuid)
            eventLogger.logEventExternal(confirmEvent.name, confirmEvent.properties)

            viewModelEmitter?.onNext(ShowLinkTripConfirmationDialog(
                    virtualRace,
                    selectedTrip?.distance))
        }
    }

    private fun linkTripToVirtualRace() {
        // The race's identifiers and name are written into the trip object in place; with no race
        // loaded these fields become null.
        selectedTrip?.let { trip ->
            trip.virtualEventUUID = virtualRace?.eventUUID
            trip.virtualRaceUUID = virtualRace?.uuid
            trip.nickname = virtualRace?.name
            trip.deviceSyncTime = Date()
        }

        // The feed title update runs only after the save completes, and the map cache is cleared
        // only if both succeed; any failure is just logged and no celebration is emitted.
        selectedTrip?.let { trip ->
            tripManager.saveTrip(trip)
                    .andThen(feedManager.updateFeedItemForTripTitle(trip.uuid.toString(), trip.nickname))
                    .doOnComplete { mapImageCache.clearCachedTripMap(trip.uuid.toString()) }
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            viewModelEmitter?.onNext(ShowTripCelebrationAndSummary(trip))
                        },
                        { e -> LogUtil.e(TAG, e) }
                    )
        }
    }

    companion object {
        private const val TAG = "VirtualRaceLinkRecentTripViewModel"
    }
}
