/*
 * Turns trip-screen view events into summary events that the screen observes through
 * viewModelEvents. A LoadTripMapAndStats event takes one of three paths, chosen by whether the map
 * is hidden and whether trip points came with the event. Each path builds formatted stats, adding
 * virtual race details when they can be found, and may also build map data before pushing a
 * ShowTripSummaryWithMap or ShowTripSummaryWithoutMap event into the relay. initialize must run
 * before any other call, because it sets the lateinit collaborators and starts listening to view
 * events. checkStreakIfNeeded separately decides whether a weekly streak toast should show and
 * records the celebrated date in user settings.
 */
package com.ixmevel.callevel.trips.tripSummary

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.extensions.toLocalDateTime
import com.ixmevel.callevel.database.managers.RoutesManager
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.routes.RKRoute
import com.ixmevel.callevel.routes.RKRouteData
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.data.StreakType
import com.ixmevel.callevel.streaks.repository.StreaksProvider
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter
import com.ixmevel.callevel.DefaultMapRouteDisplayScheme
import com.ixmevel.callevel.MapRouteDisplayScheme
import com.ixmevel.callevel.VirtualRaceMapRouteDisplayScheme
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripPoint
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.time.LocalDateTime
import java.util.Optional
import java.util.UUID

class TripSummaryViewModel: ViewModel() {
    private var friendName: String? = null
    private lateinit var tripManager: TripManager
    private lateinit var routesManager: RoutesManager
    private lateinit var eventProvider: VirtualEventProvider
    private lateinit var statsBuilder: TripSummaryStatsBuilder
    private lateinit var streaksProvider: StreaksProvider
    private lateinit var userSettings: UserSettings
    private lateinit var startEndDateUtil: StartEndDateUtil
    /**
     * A PublishRelay does not replay, so a screen that subscribes late misses any summary event
     * already emitted.
     */
    private val relay = PublishRelay.create<BaseTripSummaryViewModelEvent>()

    /**
     * Exposed only as an Observable so that outside code can read events but cannot push them.
     */
    val viewModelEvents: Observable<BaseTripSummaryViewModelEvent> = relay
    private val disposables = CompositeDisposable()

    private fun expandMap() {
        relay.accept(ExpandMapEvent)
    }

    /**
     * Completes empty unless both UUIDs are non-null, the registered event is cached and one of
     * its races has a uuid equal to raceUuid. friendName is read when the data is mapped, so its
     * value comes from initialize.
     */
    private fun extractVirtualEventInformation(eventUuid: String?, raceUuid: String?): Maybe<VirtualEventCompletedData> {
        return if (eventUuid == null || raceUuid == null) {
            Maybe.empty()
        } else {
            val cachedEvent = eventProvider.getCachedRegisteredEvent(eventUuid)
            cachedEvent
                .flatMap {
                    val race = it.races.find { r -> r.uuid == raceUuid }

                    race?.let { r -> Maybe.just(Pair(it, r)) } ?: Maybe.empty()
                }
                .map {
                    VirtualEventCompletedData(
                        it.first.uuid,
                        it.second.uuid,
                        it.first.logo,
                        it.first.primaryColor,
                        friendName,
                        it.second.resultsUrl
                    )
                }
        }
    }

    private fun extractBaseTripStats(trip: Trip, statsFormatter: StatsFormatter): Single<BaseTripSummaryData> {
        // Only untyped or distance-based activities look up virtual race data; every other
        // activity builds stats with null event data. The switchIfEmpty fallback is built when the
        // chain is assembled, so statsBuilder.build runs for it even when event data is found.
        return if (trip.activityType == null || trip.activityType.isDistanceBased) {
            extractVirtualEventInformation(trip.virtualEventUUID, trip.virtualRaceUUID)
                .map { statsBuilder.build(trip, statsFormatter, it) }
                .switchIfEmpty(Single.just(statsBuilder.build(trip, statsFormatter, null)))
        } else {
            Single.just(statsBuilder.build(trip, statsFormatter, null))
        }
    }

    /**
     * routeID is expected to be positive here; the caller checks this before calling.
     */
    private fun getRouteAndRouteData(
        routeID: Long,
        id: UUID,
        points: List<TripPoint>,
        deviceApp: String?,
        mapRouteDisplayScheme: MapRouteDisplayScheme
    ): Observable<MapSummaryData> {
        // Maybe.zip completes empty if either the route or its cached data is missing, so in that
        // case the map data is emitted without a route.
        return Maybe.zip(routesManager.getRouteByIDObservable(routeID), routesManager.getCachedRouteData(routeID)) { route: RKRoute?, routeData: RKRouteData? ->
            Pair(route, routeData)
        }
            .defaultIfEmpty(Pair(null, null))
            .map {
                MapSummaryData(
                    tripPoints = points,
                    tripUUID = id,
                    routeData = it.second,
                    route = it.first,
                    deviceApp = deviceApp,
                    displayScheme = mapRouteDisplayScheme
                )
            }
            .toObservable()
    }

    /**
     * Used when the map is hidden, so no trip points or route are loaded and only stats are built,
     * on the io scheduler.
     */
    private fun handleHiddenMapTrip(trip: Trip, statsFormatter: StatsFormatter) {
        disposables.add(
            extractBaseTripStats(trip, statsFormatter)
                .subscribeOn(Schedulers.io())
                .map { ShowTripSummaryWithoutMap(it) }
                .subscribe(relay)
        )
    }

    private fun handleLoadTripPoints(trip: Trip, statsFormatter: StatsFormatter) {
        // Points are fetched from the trip manager on the io scheduler when the view event brought
        // none.
        val mapObservable = tripManager.getNonfilteredTripPointsForTrip(trip.tripId, trip.uuid.toString())
            .toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap { points ->
                val mapRouteDisplayScheme = mapDisplayScheme(trip = trip)
                // Only a positive routeID counts as a saved route; a routeID of 0 or below skips
                // both route lookups and leaves route and routeData null.
                if (trip.routeID > 0) {
                    getRouteAndRouteData(trip.routeID, trip.uuid, points, trip.deviceApp, mapRouteDisplayScheme)
                } else {
                    Observable.just(
                        MapSummaryData(
                            tripPoints = points,
                            tripUUID = trip.uuid,
                            routeData = null,
                            route = null,
                            deviceApp = trip.deviceApp,
                            displayScheme = mapRouteDisplayScheme
                        )
                    )
                }
            }
        val baseObservable = extractBaseTripStats(trip, statsFormatter)
            .toObservable()
        // zipWith pairs the map data with the stats. If the loaded list is still empty, the
        // summary is shown without a map even though the map was not hidden.
        disposables.add(
            mapObservable.zipWith(baseObservable) { mapData, baseData ->
                if (mapData.tripPoints.isEmpty()) {
                    ShowTripSummaryWithoutMap(baseData)
                } else {
                    ShowTripSummaryWithMap(baseData, mapData)
                }
            }.subscribe(relay)
        )
    }

    private fun handleTripPointsExist(
        trip: Trip,
        tripPoints: List<TripPoint>?,
        statsFormatter: StatsFormatter
    ) {
        val baseDataObservable = extractBaseTripStats(trip, statsFormatter)
        // toSingle(Optional.empty()) turns a missing route or missing cached data into an empty
        // Optional, so Single.zip still emits a summary. Unlike handleLoadTripPoints, this path
        // does the lookup without checking that routeID is positive.
        val mapObservable = Maybe.zip(
            routesManager.getRouteByIDObservable(trip.routeID),
            routesManager.getCachedRouteData(trip.routeID)
        ) { route: RKRoute?, routeData: RKRouteData? ->
            Optional.of(Pair(route, routeData))
        }.toSingle(Optional.empty())

        // tripPoints!! relies on loadSummaryForTrip calling this only when the list is non-null
        // and non-empty.
        disposables.add(
            Single.zip(baseDataObservable, mapObservable) { baseData, routeInfo: Optional<Pair<RKRoute?, RKRouteData?>> ->
                ShowTripSummaryWithMap(
                    tripSummaryData = baseData,
                    mapData = MapSummaryData(
                        tripPoints = tripPoints!!,
                        tripUUID = trip.uuid,
                        route = if (routeInfo.isPresent) routeInfo.get().first else null,
                        routeData = if (routeInfo.isPresent) routeInfo.get().second else null,
                        deviceApp = trip.deviceApp,
                        displayScheme = mapDisplayScheme(trip)
                    )
                )
            }.subscribe(relay)
        )
    }
    private fun loadSummaryForTrip(trip: Trip, tripPoints: List<TripPoint>?, statsFormatter: StatsFormatter) {
        // A null list and an empty list both count as having no points. Either one sends the
        // request down the loading path.
        val hasTripPoints = tripPoints != null && tripPoints.isNotEmpty()

        // determine if we have trip points and are able to show the map
        if (trip.shouldHideMap()) {
            // Hiding the map takes priority, so any points supplied with the event are ignored for
            // such trips.
            handleHiddenMapTrip(trip, statsFormatter)
        } else if (hasTripPoints) {
            handleTripPointsExist(trip, tripPoints, statsFormatter)
        } else {
            handleLoadTripPoints(trip, statsFormatter)
        }
    }

    /**
     * A null or empty virtual event UUID gives the default scheme; any other value, such as "abc",
     * gives the virtual race scheme.
     */
    private fun mapDisplayScheme(trip: Trip) =
        when (trip.virtualEventUUID) {
            null, "" -> DefaultMapRouteDisplayScheme
            else -> VirtualRaceMapRouteDisplayScheme
        }

    private fun processViewEvent(viewEvent: BaseTripSummaryViewEvent) {
        // Any other view event type matches no branch and is ignored.
        when (viewEvent) {
            is LoadTripMapAndStats -> loadSummaryForTrip(viewEvent.trip, viewEvent.tripPoints, viewEvent.statsFormatter)
            is MapOnClickEvent -> expandMap()
        }
    }

    fun checkStreakIfNeeded(): Single<Boolean> {
        // The stored value is a LocalDateTime string. The empty default means no streak has been
        // celebrated yet, which skips the parse below.
        val lastCelebratedStreakDate = userSettings.getString("lastStreakToastCelebration", "")
        val thisWeekStartDate = startEndDateUtil.getThisWeekStart().toLocalDateTime()

        // Used to debounce celebratory toast
        if (lastCelebratedStreakDate.isNotEmpty() &&
            LocalDateTime.parse(lastCelebratedStreakDate) >= thisWeekStartDate
        ) {
            // Example: with a week start of Monday 00:00 and a stored date of Tuesday of the same
            // week, the stored date is at or after the start, so false is returned without
            // querying streaks.
            return Single.just(false)
        }

        return streaksProvider.getStreakStats(StreakType.WEEKLY_ACTIVITY)
            .map { stats: StreakStats ->
                val containsToday = stats.progressed?.let { progressed: LocalDateTime ->
                    progressed >= thisWeekStartDate
                } ?: false

                // Despite its name, this is true whenever the streak progressed at or after this
                // week's start, not only today. A null progressed date gives false.
                if (containsToday) {
                    // The progressed date is saved, not the current time, and only when a
                    // subscriber runs this map. The early check above then skips the query until a
                    // new week begins.
                    userSettings.setString("lastStreakToastCelebration", stats.progressed.toString())
                }

                containsToday
            }
    }

    /**
     * Each call stores the collaborators and adds another subscription to viewEvents, so every
     * event is handled once per call made.
     */
    fun initialize(
        tripManager: TripManager,
        routesManager: RoutesManager,
        eventProvider: VirtualEventProvider,
        friendName: String?,
        viewEvents: Observable<BaseTripSummaryViewEvent>,
        statsBuilder: TripSummaryStatsBuilder,
        streaksProvider: StreaksProvider,
        userSettings: UserSettings,
        startEndDateUtil: StartEndDateUtil
    ) {
        this.tripManager = tripManager
        this.routesManager = routesManager
        this.eventProvider = eventProvider
        this.friendName = friendName
        this.statsBuilder = statsBuilder
        this.streaksProvider = streaksProvider
        this.userSettings = userSettings
        this.startEndDateUtil = startEndDateUtil

        disposables.add(
            viewEvents.doOnComplete { this.logD("View observable has stopped emitting") }
                .subscribe { viewEvent -> processViewEvent(viewEvent) }
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription, including the view-event one and any pending loads. clear,
        // unlike dispose, leaves the composite usable afterwards.
        disposables.clear()
    }
}
