/*
 * Serves virtual race data: registered events, available event registrations, race results for
 * trips, and checks whether a trip covers a race's distance. For lists, the cache policy decides
 * whether to read the local persistor or call the remote service. Service responses are written
 * back to the persistor and reported to the policy holder. While registered events are being
 * deleted and rewritten, a BehaviorSubject holds UPDATING, and the single-event cached reads wait
 * for NOT_UPDATING before querying. Race results are cached per trip uuid and refetched when the
 * trip's last point time no longer matches; a companion object keeps one shared instance.
 */
package com.ixmevel.callevel.virtualraces

import android.content.Context
import com.ixmevel.callevel.api.serialization.HistoricalTripSerializer
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.core.location.RKLocationManagerInterface
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.core.extensions.toISO8601UTC
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator.CachedRaceResults
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator.RaceResults
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.navigation.VirtualRacesMenuOptionBadge
import com.ixmevel.callevel.virtualraces.navigation.VirtualRacesMenuOptionBadgeManager
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceIncompleteDto
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueCleanupScheduleWorkManager
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueCleanupScheduler
import com.ixmevel.callevel.virtualraces.service.VirtualRaceService
import com.ixmevel.callevel.virtualraces.service.VirtualRaceServiceImpl
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class VirtualRaceManager(
    private val service: VirtualRaceService,
    private val persistor: VirtualRacePersistor,
    private val cachePolicyHolder: VirtualRaceCachePolicyHolder,
    private val tripPointProvider: TripPointProvider,
    private val audioCueCleanupScheduler: RaceModeAudioCueCleanupScheduler,
    private val virtualRacesMenuOptionBadge: VirtualRacesMenuOptionBadge,
    private val locationManager: RKLocationManagerInterface,
    private val userSettings: UserSettings
) : VirtualEventProvider,
    VirtualRaceValidator,
    VirtualRaceLiveTripHelper {

    /**
     * Starts as NOT_UPDATING. Only deleteAndPersistNewEvents changes it, so only registered-event
     * rewrites make cached reads wait; available-registration rewrites do not.
     */
    private val dbCacheUpdateSubject = BehaviorSubject.createDefault(DbCacheUpdateState.NOT_UPDATING)

    /**
     * A trip with no points always accepts the cache. Otherwise the cached last-point time must
     * equal the trip's current one, so a trip that gained points after caching, e.g. cached 1000
     * vs current 1500, is rejected and refetched.
     */
    private fun areCachedRaceResultsValidForTrip(
        results: CachedRaceResults,
        trip: Trip
    ): Boolean = trip.lastPoint?.let { results.lastTripPointTime == it.timeAtPoint } ?: true

    /**
     * Fire-and-forget: it subscribes on the io scheduler itself and returns nothing. Errors are
     * logged, not propagated.
     */
    private fun deleteAndPersistNewAvailableEventRegistrations(availableEventRegistrations: List<AvailableEventRegistration>): Unit {
        // The stored list is read first so the badge can compare old and new registrations before
        // the old rows are deleted.
        persistor.getAllAvailableEventRegistrations()
            .doOnSuccess { existingEvents ->
                virtualRacesMenuOptionBadge.updateBadgeCount(existingEvents, availableEventRegistrations)
            }
            .flatMapCompletable { _ ->
                persistor.deleteAllAvailableEventRegistrations()
                    .doOnError { LogUtil.e(TAG, "Error deleting all available event registrations", it) }
                    .andThen(
                        persistor.saveAvailableEventRegistrations(availableEventRegistrations)
                            .doOnError { LogUtil.e(TAG, "Error saving available event registrations", it) }
                    )
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                RxUtils.LogErrorObserver<Any>(TAG, "Error persisting available event registrations")
            )
    }

    /*
        We delete the old data and persist the new data.
     */
    private fun deleteAndPersistNewEvents(list: List<RegisteredEvent>): Single<List<RegisteredEvent>> {
        // Delete must finish before save runs, and a delete failure skips the save. In both cases
        // the error reaches the subscriber.
        return persistor.deleteAllRegisteredEvents()
            .doOnError {
                LogUtil.e(TAG, "Error deleting all registered events", it)
            }
            .doOnSubscribe {
                // Set on subscribe, so cached readers that subscribe from here until termination
                // wait for the rewrite instead of seeing a half-deleted table.
                dbCacheUpdateSubject.onNext(
                    DbCacheUpdateState.UPDATING
                )
            }
            .andThen(
                persistor.saveRegisteredEvents(list)
                    .doOnError {
                        LogUtil.e(TAG, "Error saving registered events", it)
                    }
            )
            .doOnTerminate {
                // Runs on success and on error, so a failed rewrite does not leave readers waiting
                // forever.
                dbCacheUpdateSubject.onNext(DbCacheUpdateState.NOT_UPDATING)
            }
            .doAfterTerminate {
                LogUtil.d(TAG, "Completed updating db cache with service events")
            }
            .andThen(Single.just(list))
    }

    /**
     * Each stored list comes through as a single emission, which callers flatten into items.
     */
    private fun fetchAvailableEventRegistrationsFromPersistence(): Observable<List<AvailableEventRegistration>> {
        return persistor.getAllAvailableEventRegistrations()
            .toObservable()
            .doOnError {
                LogUtil.e(TAG, "Error retrieving available event registrations from persistence", it)
            }
    }

    private fun fetchAvailableEventRegistrationsFromServiceAndPersist(): Single<List<AvailableEventRegistration>> {
        // Country code is always sent. Latitude and longitude stay null unless every condition
        // below holds.
        val isoCountryCode = userSettings.getString("isoCountryCode")
        var lat : Double? = null
        var lng : Double? = null
        // Location is sent only if the user accepted location-based events and permission is
        // granted. A missing last location also leaves both values null.
        if (userSettings.getBoolean("acceptedLocationEventsChallenges", false)
            && RKLocationManager.isLocationPermissionGranted()
        ) {
            val lastLocation = locationManager.lastLocation
            if (lastLocation.isPresent) {
                lat = lastLocation.get().latitude
                lng = lastLocation.get().longitude
            }
        }
        return service.fetchAvailableEventRegistrations(isoCountryCode, lat, lng)
            .doOnError {
                LogUtil.e(TAG, "Error fetching available from service", it)
            }
            .doOnSuccess {
                // Marks the policy first, then starts persisting. The list reaches the caller
                // without waiting for the write to finish.
                cachePolicyHolder.availableEventRegistrationFetchedFromService()
            }
            .doOnSuccess {
                deleteAndPersistNewAvailableEventRegistrations(it)
            }
    }

    private fun fetchEventsFromPersistence(): Observable<List<RegisteredEvent>> {
        return persistor.retrieveAllRegisteredEvents()
            .toObservable()
            .doOnError {
                LogUtil.e(TAG, "Error retrieving registered events from persistence", it)
            }
    }

    private fun fetchEventsFromServiceAndPersist(): Single<List<RegisteredEvent>> {
        return service.fetchRegisteredEvents()
            .doOnError {
                LogUtil.e(TAG, "Error fetching events from service", it)
            }
            .doOnSuccess {
                // The policy holder is told whether the service returned any events, e.g. false
                // for an empty list.
                cachePolicyHolder.registeredEventsFetchedFromService(it.isNotEmpty())
            }
            .flatMap { deleteAndPersistNewEvents(it) }
    }

    private fun fetchRaceResultsFromCache(trip: Trip): Maybe<CachedRaceResults> {
        // Keyed by the trip uuid string, the same key saveRaceResultsToCache writes under.
        return persistor.getCachedRaceResults(trip.uuid.toString())
    }

    private fun fetchRaceResultsFromServiceAndPersist(
        trip: Trip,
        eventUUID: String,
        virtualRaceUUID: String
    ): Single<RaceResults> {
        // Trip points are loaded on the io scheduler and serialized into one encoded value. That
        // value is sent with the trip start time in ISO 8601 UTC, the distance truncated to a
        // long, and the uuid.
        return tripPointProvider
            .getTripPoints(trip)
            .subscribeOn(Schedulers.io())
            .map { HistoricalTripSerializer.serializePointList(it) }
            .flatMap { encodedTripPoints ->
                service.validateTripForRace(
                    eventUUID,
                    virtualRaceUUID,
                    trip.startTime.toISO8601UTC(),
                    trip.distance.toLong(),
                    trip.uuid.toString(),
                    encodedTripPoints
                )
            }
            .map { response ->
                val speed = 1 / response.pace
                // Speed is the inverse of pace, and distance is speed times elapsed seconds. For
                // example, pace 0.25 and 400 seconds give speed 4 and distance 1600.
                val distance = speed * response.timeSeconds.toDouble()
                val results = RaceResults(
                    response.valid,
                    distance,
                    response.timeSeconds,
                    response.pace,
                    speed
                )
                // The results are emitted only after the cache write completes, so a failed write
                // fails the whole Single.
                results
            }
            .flatMap { results ->
                    saveRaceResultsToCache(results, trip)
                        .andThen(Single.just(results))
            }
    }

    /**
     * Return a completable that completes once the current pending db cache update has completed.
     * This is to make sure the cached objects that are requested from this class are not in a partial state
     */
    private fun getDbCacheUpdateCompletable(): Completable =  if (dbCacheUpdateSubject.value == DbCacheUpdateState.NOT_UPDATING) Completable.complete() else { dbCacheUpdateSubject
        .doOnSubscribe { LogUtil.d(TAG, "Waiting on db cache update to complete") }
        .filter { it == DbCacheUpdateState.NOT_UPDATING }
        .take(1)
        .ignoreElements()
        .onErrorComplete()
        .doAfterTerminate {  LogUtil.d(TAG, "db cache update complete") }
    }


    /**
     * Empty when the event is not cached or has no race with that uuid. Callers map empty to their
     * own defaults.
     */
    private fun getEventRacePair(eventUUID: String, raceUUID: String): Maybe<Pair<RegisteredEvent, VirtualRace>> {
        return getCachedRegisteredEvent(eventUUID)
            .subscribeOn(Schedulers.io())
            .flatMap { event ->
                val race = event.races.firstOrNull { it.uuid == raceUUID }
                if (race != null) Maybe.just(Pair(event, race)) else Maybe.empty()
            }
    }

    /**
     * Strictly greater, so a trip exactly at the race distance returned by raceDistanceMeters does
     * not count.
     */
    private fun isDistanceOverRaceDistance(
        distance: Double,
        event: RegisteredEvent,
        race: VirtualRace,
    ) = distance > race.raceDistanceMeters(event)

    /**
     * An event is considered expired if it is in JOINED state and all its races end dates are in the past
     */
    private fun isEventExpired(event: RegisteredEvent): Boolean {
        // A race with a null end date counts as not ended, so it keeps the event unexpired. A
        // JOINED event with no races counts as expired, because all on an empty list is true.
        val now = System.currentTimeMillis()
        return event.status == EventRegistrationStatus.JOINED
                && event.races.all { it.endDate?.let { endDate -> endDate < now } ?: false }
    }

    /*
     * For relay events, a segment can be complete even if the event itself is not complete
     */
    private fun isEventOrSegmentCompleted(event: RegisteredEvent): Boolean =
        event.status == EventRegistrationStatus.COMPLETED || event is RelayRegisteredEvent && event.isOwnSegmentComplete()

    private fun saveRaceResultsToCache(
        results: RaceResults,
        trip: Trip
    ): Completable {
        // For a trip without points, the current time is stored. Such a trip still accepts the
        // cache, because the validity check returns true when there is no last point.
        return persistor.saveRaceResults(
            CachedRaceResults(
                results,
                trip.uuid.toString(),
                lastTripPointTime = trip.lastPoint?.timeAtPoint ?: System.currentTimeMillis()
            )
        )
    }

    private fun scheduleAudioCueCleanup(events: List<RegisteredEvent>) {
       // Selects events that are completed, whose relay segment is complete, or that are expired.
       // The scheduler is not called when none match.
       val completedEvents = events.filter { isEventOrSegmentCompleted(it) || isEventExpired(it) }
        if (completedEvents.isNotEmpty()) audioCueCleanupScheduler.scheduleCleanup(completedEvents)
    }

    override fun getAvailableEventsRegistration(): Observable<AvailableEventRegistration> {
        // When the policy reports fresh data, only the persistor is read. Otherwise the service is
        // called and its answer persisted. Either way each registration is emitted as its own
        // item.
        return if (cachePolicyHolder.policy.freshAvailableEventRegistrations)  {
            fetchAvailableEventRegistrationsFromPersistence()
                    .flatMapIterable { it }
        } else {
        fetchAvailableEventRegistrationsFromServiceAndPersist()
            .toObservable()
            .flatMapIterable { it }
        }
    }

    /**
     * Waits only on registered-event rewrites. Available-registration writes are not tracked by
     * the update subject.
     */
    override fun getCachedAvailableEventRegistration(eventUUID: String): Maybe<AvailableEventRegistration> =
        getDbCacheUpdateCompletable().andThen(persistor.getAvailableEventRegistration(eventUUID))

    /**
     * The update state is checked when this method is called. If an update is running then, the
     * query is chained after the subject reports NOT_UPDATING. The subject replays its latest
     * value, so the wait ends at once if the update has already finished by subscription time.
     */
    override fun getCachedRegisteredEvent(eventUUID: String): Maybe<RegisteredEvent> =
        getDbCacheUpdateCompletable().andThen(persistor.getRegisteredEvent(eventUUID))

    override fun getCachedRegisteredEventByExternalEventUuid(externalEventUUID: String): Maybe<RegisteredEvent> {
        return getDbCacheUpdateCompletable().andThen(persistor.getRegisteredEventByExternalEventUuid(externalEventUUID))
    }


    override fun getCompletedVirtualRaceTrips(): Observable<Trip> =
        persistor.getCompletedVirtualRaceTrips()
            .doOnError {
                LogUtil.e(TAG, "Error fetching completed virtual race trips", it)
            }

    /**
     * Three outcomes: complete if the trip distance exceeds the race distance, incomplete with
     * race and event names for analytics otherwise, and not found when the event or race is not
     * cached.
     */
    override fun getIncompleteVirtualRaceStatus(eventUUID: String, raceUUID: String, tripDistance: Double): Single<IncompleteVirtualRaceStatus> {
        return getEventRacePair(eventUUID, raceUUID)
            .map { (event, race) ->
                if (isDistanceOverRaceDistance(tripDistance, event, race)) {
                    VirtualRaceComplete
                } else {
                    val analyticsDto = VirtualRaceAnalyticsData(
                        race.distanceMeters,
                        race.name,
                        event.name,
                        event.subEventName,
                        event.uuid,
                        race.uuid
                    )
                    VirtualRaceIncomplete(
                        VirtualRaceIncompleteDto(race.name, analyticsDto)
                    )
                }
            }
            .switchIfEmpty(Single.just(VirtualRaceNotFound))
    }

    /**
     * Determine trip results by the following steps:
     *  - fetch trip results from cache
     *  - validate the cached trip results against the last trip point
     *    (in case the trip has been updated since the data was cached)
     *  - map the result to a RaceResults object
     *  - switchIfEmpty use the below code:
     *      => fetch trip results from service and save in cache
     *
     *  - Note that in case of no network, this will fail.
     *      It is the responsibility of the caller of this function to deal with cases in which there
     *      is no network.
     */
    override fun getRaceResultsForRaceTrip(trip: Trip): Single<RaceResults> {
        // Both ids must be set on the trip. If either is null, the result is an immediate error
        // and no cache or service call is made.
        val eventID = trip.virtualEventUUID
        val raceUUID = trip.virtualRaceUUID
        return if (eventID != null && raceUUID != null) {
            // A cache miss or a stale entry falls through to the service. Without a network, that
            // path fails and the caller must handle the error.
            fetchRaceResultsFromCache(trip)
                .filter { results -> areCachedRaceResultsValidForTrip(results, trip)}
                .map { it.results }
                .switchIfEmpty(fetchRaceResultsFromServiceAndPersist(trip, eventID, raceUUID))
        } else {
            Single.error(Exception("Trip has null event uuid or race uuid"))
        }
    }

    override fun getRegisteredEvents(): Observable<RegisteredEvent> {
        // Audio cue cleanup is scheduled only on the service path, after the new events have been
        // persisted.
        return if (cachePolicyHolder.policy.freshRegisteredEvents) {
            fetchEventsFromPersistence()
                    .flatMapIterable { it }
        } else {
        fetchEventsFromServiceAndPersist()
            .doOnSuccess { scheduleAudioCueCleanup(it) }
            .toObservable()
            .flatMapIterable { it }
            }
    }

    /**
     * Determines if a trip is valid for a virtual race
     */
    override fun validateTripForVirtualRace(eventUUID: String, virtualRaceUUID: String, trip: Trip): Single<Boolean> =
        getCachedRegisteredEvent(eventUUID)
            .map { registeredEvent ->
                val race =
                    registeredEvent.races.firstOrNull { it.uuid == virtualRaceUUID }
                        ?: return@map true

                // With a race found, the trip is valid only if its distance exceeds the race
                // distance. If the event is not cached or the race is missing, the result is true.
                isDistanceOverRaceDistance(trip.distance, registeredEvent, race)
            }
            .switchIfEmpty(Single.just(true))

    private enum class DbCacheUpdateState {
        NOT_UPDATING,
        UPDATING
    }

    companion object {

        private const val TAG = "VirtualRaceManager"

        /**
         * Holds the instance built by the first getInstance call. Later calls reuse it whatever
         * context they pass, until reset.
         */
        private var instance: VirtualRaceManager? = null

        fun getInstance(context: Context): VirtualRaceManager {
            if (instance == null) {
                // Most collaborators get the application context, so the shared instance does not
                // keep the caller's context.
                instance = VirtualRaceManager(
                    VirtualRaceServiceImpl.newInstance(context),
                    VirtualRaceDatabaseManagerWrapper.newInstance(context),
                    VirtualRaceCacheManager,
                    TripPointProviderDatabaseManagerWrapper(context),
                    RaceModeAudioCueCleanupScheduleWorkManager(context.applicationContext),
                    VirtualRacesMenuOptionBadgeManager.getInstance(context.applicationContext),
                    RKLocationManager.getInstance(),
                    UserSettingsFactory.getInstance(context.applicationContext),
                )
            }
            return instance!!
        }

        fun reset() {
            // Only clears the reference. The next getInstance call builds a new manager with a
            // fresh update subject.
            instance = null
        }
    }
}
