/*
 * Serves virtual race events and available event registrations, reading them from local
 * persistence when the cache policy marks them fresh and otherwise fetching them from the service
 * and rewriting the local copy. A BehaviorSubject records whether the registered-events table is
 * being rewritten, and cached single-event reads wait on it so they never see the table between
 * its delete and its save. Trip checks compare a trip's distance with a race's distance, and race
 * results are fetched from the service and then cached per trip, keyed on the time of the trip's
 * last point. After a service fetch of registered events, audio cue cleanup is scheduled for
 * finished events. The companion object holds one lazily built shared instance.
 */
package com.ixmevel.callevel.races.data

import android.content.Context
import com.ixmevel.callevel.core.extensions.toISO8601UTC
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.core.location.RKLocationManagerInterface
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.virtualraces.IncompleteVirtualRaceStatus
import com.ixmevel.callevel.virtualraces.VirtualRaceAnalyticsData
import com.ixmevel.callevel.virtualraces.VirtualRaceComplete
import com.ixmevel.callevel.virtualraces.VirtualRaceIncomplete
import com.ixmevel.callevel.virtualraces.VirtualRaceNotFound
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCachePolicyHolder
import com.ixmevel.callevel.races.data.local.VirtualRaceDatabaseManagerWrapper
import com.ixmevel.callevel.virtualraces.VirtualRacePersistor
import com.ixmevel.callevel.virtualraces.service.VirtualRaceService
import com.ixmevel.callevel.virtualraces.service.VirtualRaceServiceImpl
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus.COMPLETED
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus.JOINED
import com.ixmevel.callevel.races.model.RegisteredEvent
import com.ixmevel.callevel.races.model.RelayRegisteredEvent
import com.ixmevel.callevel.races.model.VirtualRace
import com.ixmevel.callevel.virtualraces.navigation.VirtualRacesMenuOptionBadge
import com.ixmevel.callevel.virtualraces.navigation.VirtualRacesMenuOptionBadgeManager
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueCleanupScheduleWorkManager
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueCleanupScheduler
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceIncompleteDto
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Implements three interfaces over the same persistor and service. The cached reads it offers
 * depend on deleteAndPersistNewEvents keeping the update subject accurate.
 */
class VirtualRaceManager(
    private val service: VirtualRaceService,
    private val persistor: VirtualRacePersistor,
    private val cachePolicyHolder: VirtualRaceCachePolicyHolder,
    private val tripsPersister: TripsPersister,
    private val audioCueCleanupScheduler: RaceModeAudioCueCleanupScheduler,
    private val virtualRacesMenuOptionBadge: VirtualRacesMenuOptionBadge,
    private val locationManager: RKLocationManagerInterface,
    private val userSettings: UserSettings,
) : VirtualEventProvider, VirtualRaceValidator, VirtualRaceLiveTripHelper {

    /**
     * Starts as NOT_UPDATING so reads made before any service fetch go straight to persistence.
     * Being a BehaviorSubject, it hands each new subscriber the current state first.
     */
    private val dbCacheUpdateSubject = BehaviorSubject.createDefault(DbCacheUpdateState.NOT_UPDATING)

    private enum class DbCacheUpdateState {
        NOT_UPDATING,
        UPDATING,
    }

    /**
     * Emits one item per registration. On the service path the list is emitted as soon as the
     * fetch succeeds; the local rewrite runs in its own subscription and is not awaited here.
     */
    override fun getAvailableEventsRegistration(): Observable<AvailableEventRegistration> {
        val currentPolicy = cachePolicyHolder.policy
        return when {
            currentPolicy.freshAvailableEventRegistrations ->
                fetchAvailableEventRegistrationsFromPersistence().flatMapIterable { it }
            else -> fetchAvailableEventRegistrationsFromServiceAndPersist().toObservable().flatMapIterable { it }
        }
    }

    /**
     * Waits until no registered-events rewrite is running, then reads the single registration on
     * the io scheduler.
     */
    override fun getCachedAvailableEventRegistration(eventUUID: String): Maybe<AvailableEventRegistration> {
        return getDbCacheUpdateCompletable()
            .andThen(persistor.getAvailableEventRegistration(eventUUID)).subscribeOn(Schedulers.io())
    }

    /**
     * On the service path, audio cue cleanup is scheduled with the whole fetched list before it is
     * flattened into single events.
     */
    override fun getRegisteredEvents(): Observable<RegisteredEvent> {
        val currentPolicy = cachePolicyHolder.policy
        return when {
            currentPolicy.freshRegisteredEvents ->
                fetchEventsFromPersistence().flatMapIterable { it }

            else -> fetchEventsFromServiceAndPersist()
                .doOnSuccess { scheduleAudioCueCleanup(it) }
                .toObservable()
                .flatMapIterable { it }
        }
    }

    /**
     * Deferring the read until the rewrite finishes keeps it from landing after the delete and
     * before the save, when the event would look missing.
     */
    override fun getCachedRegisteredEvent(eventUUID: String): Maybe<RegisteredEvent> {
        return getDbCacheUpdateCompletable().andThen(persistor.getRegisteredEvent(eventUUID))
    }

    /**
     * Uses the same wait as getCachedRegisteredEvent, but looks the event up by its external UUID.
     */
    override fun getCachedRegisteredEventByExternalEventUuid(externalEventUUID: String): Maybe<RegisteredEvent> {
        return getDbCacheUpdateCompletable().andThen(persistor.getRegisteredEventByExternalEventUuid(externalEventUUID))
    }

    /**
     * Errors are logged and then still passed to the subscriber.
     */
    override fun getCompletedVirtualRaceTrips(): Observable<Trip> {
        return persistor.getCompletedVirtualRaceTrips().doOnError { LogUtil.e(TAG, "Error fetching completed virtual race trips", it) }
    }

    private fun fetchEventsFromPersistence(): Observable<List<RegisteredEvent>> {
        return persistor.retrieveAllRegisteredEvents().toObservable().doOnError { LogUtil.e(TAG, "Error retrieving registered events from persistence", it) }
    }

    /**
     * The cache policy is told whether the service returned any events at all. The list reaches
     * the subscriber only after the delete and save have both completed.
     */
    private fun fetchEventsFromServiceAndPersist(): Single<List<RegisteredEvent>> {
        return service.fetchRegisteredEvents()
            .doOnError { LogUtil.e(TAG, "Error fetching events from service", it) }
            .doOnSuccess { cachePolicyHolder.registeredEventsFetchedFromService(!it.isNullOrEmpty()) }
            .flatMap { deleteAndPersistNewEvents(it) }
    }

    /**
     * Emits the same list it was given, once it has been stored. If the delete fails, the save is
     * skipped and the Single errors.
     */
    private fun deleteAndPersistNewEvents(serviceEvents: List<RegisteredEvent>): Single<List<RegisteredEvent>> {
        // The subject goes to UPDATING when the delete is subscribed and back to NOT_UPDATING on
        // success, error or disposal, so cached readers waiting in getDbCacheUpdateCompletable are never
        // left blocked. Only this registered-events rewrite moves the subject.
        return persistor.deleteAllRegisteredEvents()
            .doOnSubscribe { dbCacheUpdateSubject.onNext(DbCacheUpdateState.UPDATING) }
            .doOnError { LogUtil.e(TAG, "Error deleting all registered events", it) }
            .andThen(persistor.saveRegisteredEvents(serviceEvents).doOnError { LogUtil.e(TAG, "Error saving registered events", it) })
            .doOnTerminate { dbCacheUpdateSubject.onNext(DbCacheUpdateState.NOT_UPDATING) }
            .doOnDispose { dbCacheUpdateSubject.onNext(DbCacheUpdateState.NOT_UPDATING) }
            .doAfterTerminate { LogUtil.d(TAG, "Completed updating db cache with service events") }
            .andThen(Single.just(serviceEvents)).subscribeOn(Schedulers.io())
    }

    /**
     * Errors are logged and still passed on to the caller.
     */
    private fun fetchAvailableEventRegistrationsFromPersistence(): Observable<List<AvailableEventRegistration>> {
        return persistor.getAllAvailableEventRegistrations().toObservable().doOnError {
            LogUtil.e(TAG, "Error retrieving available event registrations from persistence", it)
        }
    }

    /**
     * The country code is always sent. Latitude and longitude are sent only when the user accepted
     * location event challenges, location permission is granted and a last location exists;
     * otherwise both stay null.
     */
    private fun fetchAvailableEventRegistrationsFromServiceAndPersist(): Single<List<AvailableEventRegistration>> {
        val isoCountryCode = userSettings.getString("isoCountryCode")
        var latitude: Double? = null
        var longitude: Double? = null

        if (userSettings.getBoolean("acceptedLocationEventsChallenges", false) &&
            RKLocationManager.isLocationPermissionGranted()) {
            val lastLocation = locationManager.getLastLocation()
            if (lastLocation.isPresent) {
                latitude = lastLocation.get().latitude
                longitude = lastLocation.get().longitude
            }
        }

        return service.fetchAvailableEventRegistrations(isoCountryCode, latitude, longitude)
            .doOnError { LogUtil.e(TAG, "Error fetching available from service", it) }
            .doOnSuccess { cachePolicyHolder.availableEventRegistrationFetchedFromService() }
            .doOnSuccess { deleteAndPersistNewAvailableEventRegistrations(it) }
    }

    /**
     * The stored list is read before the delete so the badge can compare the old registrations
     * with the new ones. Reading after the delete would give the badge an empty old list.
     */
    private fun deleteAndPersistNewAvailableEventRegistrations(availableEventRegistrations: List<AvailableEventRegistration>) {
        fun getBadgedCount(): Single<List<AvailableEventRegistration>> {
            return persistor.getAllAvailableEventRegistrations()
                .doOnSuccess {
                    virtualRacesMenuOptionBadge.updateBadgeCount(it, availableEventRegistrations)
                }
        }

        return getBadgedCount()
            .flatMapCompletable {
                persistor.deleteAllAvailableEventRegistrations()
                    .doOnError { e -> LogUtil.e(TAG, "Error deleting all available event registrations", e) }
                    .andThen(persistor.saveAvailableEventRegistrations(availableEventRegistrations).doOnError { LogUtil.e(TAG, "Error saving available event registrations", it) })
            }
            .subscribeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error persisting available event registrations"))
    }

    // Completes once no db cache update is in progress
    private fun getDbCacheUpdateCompletable(): Completable {
        // Deferring makes the state check happen at subscription time. A Completable built while
        // NOT_UPDATING but subscribed during a rewrite therefore still waits.
        return Completable.defer {
        if (dbCacheUpdateSubject.value == DbCacheUpdateState.NOT_UPDATING) {
            return@defer Completable.complete()
        }
        // The subject first replays UPDATING, which the filter drops; the Completable then
        // completes on the first NOT_UPDATING. onErrorComplete keeps a subject error from failing
        // the waiting reads.
        dbCacheUpdateSubject.doOnSubscribe { LogUtil.d(TAG, "Waiting on db cache update to complete") }
            .filter { cacheState -> cacheState == DbCacheUpdateState.NOT_UPDATING }
            .take(1)
            .ignoreElements()
            .onErrorComplete()
            .doAfterTerminate { LogUtil.d(TAG, "db cache update complete") }
        }
    }

    /**
     * The time is captured once so every event is judged against the same moment. No matching
     * event makes firstOrError fail, and that failure, like any fetch error, maps to false.
     */
    override fun getHasIncompleteEvents(): Single<Boolean> {
        val currentTime = System.currentTimeMillis()
        return getRegisteredEvents()
            .filter { incompleteEventCheck(it, currentTime) }
            .firstOrError()
            .map { true }
            .onErrorReturn { false }
    }

    /**
     * An event counts as valid if it is joined and still running, or if it is completed and has a
     * completion date.
     */
    override fun getHasValidEvents(): Single<Boolean> {
        val currentTime = System.currentTimeMillis()
        return validEventCheck(currentTime)
    }

    /**
     * The event must be cached and must contain the race, or the result is VirtualRaceNotFound.
     * The check is strictly greater: with a race distance of 5000, a trip of 5000 is incomplete
     * and a trip of 5000.1 is complete.
     */
    override fun getIncompleteVirtualRaceStatus(
        eventUUID: String,
        raceUUID: String,
        currentTripDistance: Double,
    ): Single<IncompleteVirtualRaceStatus> {
        return getEventRacePair(eventUUID, raceUUID)
            .map { eventRacePair ->
                val event = eventRacePair.first
                val virtualRace = eventRacePair.second

                return@map when {
                    isDistanceOverRaceDistance(currentTripDistance, event, virtualRace) -> VirtualRaceComplete
                    else -> {
                        val virtualRaceAnalyticsData = VirtualRaceAnalyticsData(
                            distance = virtualRace.distanceMeters,
                            virtualRaceClass = virtualRace.name,
                            parentEventName = event.name,
                            parentEventType = event.subEventName,
                            eventId = event.uuid,
                            virtualRaceId = virtualRace.uuid,
                        )
                        val incompleteDto = VirtualRaceIncompleteDto(virtualRace.name, virtualRaceAnalyticsData)
                        VirtualRaceIncomplete(incompleteDto)
                    }
                }
            }
            .switchIfEmpty(Single.just(VirtualRaceNotFound))
    }

    /**
     * Returns true when the event is not cached or does not contain the race. Only a known race
     * can fail the distance check.
     */
    override fun validateTripForVirtualRace(
        eventUUID: String,
        virtualRaceUUID: String,
        tripSentToAPI: Trip,
    ): Single<Boolean> {
        return getCachedRegisteredEvent(eventUUID)
            .map { event ->
                val eventVirtualRace = event.races.find { race -> race.uuid == virtualRaceUUID }
                when (eventVirtualRace) {
                    null -> true
                    else -> isDistanceOverRaceDistance(tripSentToAPI.distance, event, eventVirtualRace)
                }
            }
            .switchIfEmpty(Single.just(true))
    }

    /**
     * Cached results are used only if they still match the trip's last point; otherwise they are
     * fetched from the service and cached.
     */
    override fun getRaceResultsForRaceTrip(trip: Trip): Single<VirtualRaceValidator.RaceResults> {
        val eventUUID = trip.virtualEventUUID
        val virtualRaceUUID = trip.virtualRaceUUID

        return when {
            eventUUID == null || virtualRaceUUID == null ->
                Single.error(Exception("Trip has null event uuid or race uuid"))

            else -> fetchRaceResultsFromCache(trip)
                .filter { cachedRaceResults -> areCachedRaceResultsValidForTrip(cachedRaceResults, trip) }
                .map { cachedRaceResults -> cachedRaceResults.results }
                .switchIfEmpty(fetchRaceResultsFromServiceAndPersist(trip, eventUUID, virtualRaceUUID))
        }
    }

    private fun fetchRaceResultsFromCache(trip: Trip): Maybe<VirtualRaceValidator.CachedRaceResults> {
        return persistor.getCachedRaceResults(trip.uuid.toString())
    }

    private fun saveRaceResultsToCache(raceResults: VirtualRaceValidator.RaceResults, trip: Trip): Completable {
        // The timestamp stored is the one that areCachedRaceResultsValidForTrip later compares. A
        // trip with no points falls back to the current time.
        val time = trip.lastPoint?.timeAtPoint ?: System.currentTimeMillis()
        val cachedResults = VirtualRaceValidator.CachedRaceResults(raceResults, trip.uuid.toString(), time)
        return persistor.saveRaceResults(cachedResults)
    }

    /**
     * For a trip with points, the cache is valid only while the stored time equals the last
     * point's time, so a trip that has gained points is fetched again. A trip with no points
     * accepts any cached entry.
     */
    private fun areCachedRaceResultsValidForTrip(cachedResults: VirtualRaceValidator.CachedRaceResults, trip: Trip): Boolean {
        trip.lastPoint?.let {
            return cachedResults.lastTripPointTime == trip.lastPoint?.timeAtPoint
        }

        return true
    }

    /**
     * The trip points are loaded on the io scheduler, serialized and sent with the start time in
     * ISO 8601 UTC and the distance truncated to a Long. The results are saved before they are
     * emitted, so a failed save errors the Single.
     */
    private fun fetchRaceResultsFromServiceAndPersist(trip: Trip, eventUUID: String, virtualRaceUUID: String): Single<VirtualRaceValidator.RaceResults> {
        return Single.fromCallable { tripsPersister.getTripPointsForTrip(trip) }
            .subscribeOn(Schedulers.io())
            .map { RacesModule.externalWorkProvider.serializeHistoricalTripPointList(it) }
            .flatMap { serializedTripPointArray ->
                service.validateTripForRace(eventUUID, virtualRaceUUID, trip.startTime.toISO8601UTC(),
                        trip.distance.toLong(), trip.uuid.toString(), serializedTripPointArray)
            }
            .map {
                // Speed is the inverse of pace, and distance is rebuilt from it. For example, a
                // pace of 0.25 gives a speed of 4, and 100 seconds then gives a distance of 400.
                val avgSpeed = 1 / it.pace
                val distance = avgSpeed * it.timeSeconds
                VirtualRaceValidator.RaceResults(it.valid, distance, it.timeSeconds, it.pace, avgSpeed)
            }
            .flatMap { results -> saveRaceResultsToCache(results, trip).andThen(Single.just(results)) }
    }

    /**
     * Empty when the event is not cached or holds no race with that UUID; the first race with a
     * matching UUID is used.
     */
    private fun getEventRacePair(eventUUID: String, raceUUID: String): Maybe<Pair<RegisteredEvent, VirtualRace>> {
        return getCachedRegisteredEvent(eventUUID).subscribeOn(Schedulers.io())
                .flatMap { event ->
                    val race = event.races.firstOrNull { race -> race.uuid == raceUUID }

                    if (race != null) {
                        Maybe.just(Pair(event, race))
                    } else {
                        Maybe.empty()
                    }
                }
    }

    private fun isDistanceOverRaceDistance(distanceToCheck: Double, event: RegisteredEvent, eventRace: VirtualRace): Boolean {
        // The race distance is worked out with the event passed in, not from the race alone.
        return  distanceToCheck > eventRace.raceDistanceMeters(event)
    }

    private fun validEventCheck(maxEndTime: Long): Single<Boolean> {
        return getRegisteredEvents()
            .filter { incompleteEventCheck(it, maxEndTime) || completeEventCheck(it) }
            .firstOrError()
            .map { true }
            .onErrorReturn { false }
    }

    /**
     * A COMPLETED status without a completion date does not count as complete.
     */
    private fun completeEventCheck(registeredEvent: RegisteredEvent): Boolean {
        return registeredEvent.status == COMPLETED && registeredEvent.completionDate != null
    }

    /**
     * A race with no end date counts as still running. With maxEndTime 1000, races ending at 900
     * and at null make a JOINED event incomplete; the result is always false if the status is not
     * JOINED.
     */
    private fun incompleteEventCheck(event: RegisteredEvent, maxEndTime: Long): Boolean {
        val anyRaceEndDateMoreThanMaxEndTime = event.races.any { race ->
            race.endDate == null || race.endDate > maxEndTime
        }

        val eventJoinedAndIncomplete = event.status == JOINED && anyRaceEndDateMoreThanMaxEndTime

        return eventJoinedAndIncomplete
    }

    /**
     * Active events are those neither completed nor expired. A finished event is cleaned up only
     * if none of its race UUIDs appears in an active event, so a shared cue is kept while any
     * event still using it is running.
     */
    private fun scheduleAudioCueCleanup(events: List<RegisteredEvent>) {
        val (activeEvents, expiredOrCompleteEvents) = events.partition {
            !isEventOrSegmentCompleted(it) && !isEventExpired(it)
        }
        val eventsToCleanUp = expiredOrCompleteEvents.filter { event ->
            !isOtherActiveRaceUsingSameAudioCue(event, activeEvents)
        }

        if (eventsToCleanUp.isNotEmpty()) {
            audioCueCleanupScheduler.scheduleCleanup(eventsToCleanUp)
        }
    }

    /**
     * A relay event counts as done once the user's own segment is complete, even if the event
     * status is not COMPLETED.
     */
    private fun isEventOrSegmentCompleted(event: RegisteredEvent) =
        event.status == COMPLETED || (event is RelayRegisteredEvent && event.isOwnSegmentComplete)

    /**
     * Only JOINED events can expire. A null end date is treated as Long.MAX_VALUE, so it never
     * expires. A JOINED event with no races has nothing for none to reject, so it counts as
     * expired.
     */
    private fun isEventExpired(event: RegisteredEvent): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        return event.status == JOINED &&
            event.races.none { race -> (race.endDate ?: Long.MAX_VALUE) >= currentTimeMillis }
    }

    /**
     * Races are matched by UUID across events. The event itself is never in the active list,
     * because the partition put it in the other group.
     */
    private fun isOtherActiveRaceUsingSameAudioCue(event: RegisteredEvent, activeRegisteredEvents: List<RegisteredEvent>): Boolean {
        return event.races.any { eventRace ->
            activeRegisteredEvents.any { activeEvent ->
                activeEvent.races.any { activeRace -> activeRace.uuid == eventRace.uuid }
            }
        }
    }

    companion object {

        private const val TAG = "VirtualRaceManager"
        /**
         * Holds the shared instance for getInstance, and reset clears it.
         */
        private var instance: VirtualRaceManager? = null

        @JvmStatic
        fun getInstance(context: Context): VirtualRaceManager {
            // The first call builds the instance, giving the long-lived dependencies the
            // application context. Later calls return the same instance and ignore their context
            // argument.
            return instance ?: VirtualRaceManager(
                VirtualRaceServiceImpl.newInstance(context),
                VirtualRaceDatabaseManagerWrapper.newInstance(),
                VirtualRaceCacheManager,
                TripsModule.getTripsPersister(),
                RaceModeAudioCueCleanupScheduleWorkManager(context.applicationContext),
                VirtualRacesMenuOptionBadgeManager.getInstance(context.applicationContext),
                RKLocationManager.getInstance(),
                UserSettingsFactory.getInstance(context.applicationContext),
            ).also { instance = it }
        }

        /**
         * After reset, the next getInstance call builds a fresh manager with new dependencies.
         */
        fun reset() {
            instance = null
        }
    }
}
