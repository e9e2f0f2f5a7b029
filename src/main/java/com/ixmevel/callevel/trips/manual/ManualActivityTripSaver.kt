/*
 * Creates and saves a trip from manually entered activity values by running one RxJava Single
 * chain. Builder collects the values, and one of its build overloads supplies the dependencies,
 * either from the Context or as arguments. createManualTrip either adopts an indoor trip or
 * creates a new historical trip. It then applies the entered fields, links the workout, saves the
 * trip, attaches any unsent status updates, reloads the trip while carrying over its guided
 * workout, adds workout analytics and finally creates a feed item. Persistence steps are moved
 * onto the io scheduler with subscribeOn.
 */
package com.ixmevel.callevel.trips.manual

import android.content.Context
import com.ixmevel.callevel.CalleVelApplication
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.core.model.PointStatus
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.database.managers.StatusUpdateManager
import com.ixmevel.callevel.friends.feed.TripFeedItemFactory
import com.ixmevel.callevel.friends.feed.persistence.TripFeedItemInMemoryState
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutTripTracker
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.RKUserSettings
import com.ixmevel.callevel.routes.RKRoute
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.TripWorkoutAssociationHandler
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutProvider
import com.ixmevel.callevel.training.utils.AnalyticsUtils
import com.ixmevel.callevel.training.utils.TrainingWorkoutAnalyticsProvider
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.complete.TempActiveTripDataStore
import com.ixmevel.callevel.trips.complete.TempActiveTripDataStoreImpl
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.trips.model.StatusUpdate
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.database.managers.StatusUpdateSaver
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor
import com.google.gson.JsonObject

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Objects
import java.util.UUID

/**
 * Class for saving a trip from a manual activity.
 */
class ManualActivityTripSaver private constructor(
    private val activityType: ActivityType,
    private val calories: Double,
    private val distance: Double,
    private val duration: Time?,
    private val notes: String,
    private val utcOffset: Int,
    private val indoorTrip: Trip?,
    private val routeId: Long?,
    private val startDate: Long?,
    private val statusUpdate: StatusUpdate?,
    private val heartRate: Long,
    private val taggedFriends: List<Friend>,
    private val shoeId: String?,
    private val workoutId: Long?,
    private val rxWorkoutId: UUID?,
    private val userSettings: JsonObject,
    private val tripPersistence: TripPersistence,
    private val workoutInformationUpdateProvider: TripWorkoutAssociationHandler,
    private val statusUpdateSaver: StatusUpdateSaver,
    private val tripFeedItemInMemoryState: TripFeedItemInMemoryState,
    private val unsentStatusUpdates: List<StatusUpdate>,
    private val nickname: String?,
    private val activeGuidedWorkoutTracker: GuidedWorkoutTripTracker,
    private val trainingWorkoutAnalyticsProvider: TrainingWorkoutAnalyticsProvider,
    private val workoutsPersistor: WorkoutsPersistor,
    private val tempActiveTripDataStore: TempActiveTripDataStore,
) {

    /**
     * The indoor trip is changed at once, when createManualTrip builds the chain, not when it is
     * subscribed. That branch also skips saveStatusUpdate, so a statusUpdate set on the builder is
     * not saved for indoor trips.
     */
    private fun createInitialTripObject(): Single<Trip> {
        return if (indoorTrip != null) {
            indoorTrip.setManual(false)
            indoorTrip.trackingMode = TrackingMode.INDOOR_TRACKING_MODE
            Single.just(indoorTrip)
        } else {
            // The new trip is made inside fromCallable on io, so no database work happens until
            // subscription. The start date is applied only when the builder set one; otherwise the
            // trip keeps the value createNewHistoricalTrip gave it.
            Single.fromCallable {
                val trip = tripPersistence.createNewHistoricalTrip(activityType, routeId, userSettings)
                if (startDate != null) {
                    trip.setStartDate(startDate)
                }
                trip.setPointStatus(PointStatus.NO_POINTS)
                trip.setManual(true)
                trip
            }
                .subscribeOn(Schedulers.io())
                .flatMap { trip -> saveStatusUpdate(trip) }
        }
    }

    /**
     * Reads the trip back by uuid after it has been saved, so later steps see the stored state. No
     * subscribeOn is set here, so the callable runs on the thread that emitted the trip upstream.
     */
    private fun getUpdatedTrip(tripUuid: UUID, originalTrip: Trip): Single<Trip> {
        return Single.fromCallable {
            // If the lookup returns null, the original in-memory trip is emitted instead, so this
            // step never ends empty.
            tripPersistence.getTrip(tripUuid)?.let { dbTrip ->
                // Trip is wrapped in Single.fromCallable so runs on a background thread
                restoreGuidedWorkoutForUpdatedTrip(dbTrip, originalTrip)
                dbTrip
            } ?: originalTrip
        }
    }

    /**
     * Each queued update gets the trip's id and uuid and is saved in list order. An empty list
     * saves nothing and passes the trip through. Because this runs after saveTripToDatabase, the
     * ids copied here are read from the trip after it has been saved.
     */
    private fun handleUnsentStatusUpdates(trip: Trip): Single<Trip> {
        return Completable.fromAction {
            unsentStatusUpdates.forEach { update ->
                update.setTripId(trip.getTripId())
                update.setTripUuid(trip.getUuid())
                statusUpdateSaver.saveStatusUpdate(update)
            }
        }.subscribeOn(Schedulers.io())
            .andThen(Single.just(trip))
    }

    /**
     * The guided workout is looked up under the old trip's uuid string and is linked again under
     * the updated trip's uuid string. When no workout is found, the method only logs.
     */
    private fun restoreGuidedWorkoutForUpdatedTrip(updatedTrip: Trip, oldTrip: Trip) {
        val oldTripGuidedWorkoutUuid = activeGuidedWorkoutTracker.getWorkoutForActiveTrip(oldTrip.uuid.toString())
        oldTripGuidedWorkoutUuid?.run {
            activeGuidedWorkoutTracker.associateWorkoutToTrip(
                this,
                updatedTrip.uuid.toString()
            )
        }
        logD("updatedTrip:$updatedTrip oldTrip:$oldTrip oldTripGuidedWorkoutUuid:$oldTripGuidedWorkoutUuid ")
    }

    // Called on a background thread
    private fun saveStatusUpdate(trip: Trip): Single<Trip> {
        // With no status update set, the trip is passed on unchanged and nothing is written.
        if (statusUpdate != null) {
            return Completable.fromAction {
                statusUpdate.setTripUuid(trip.getUuid())
                statusUpdate.setTripId(trip.getTripId())
                statusUpdateSaver.saveStatusUpdate(statusUpdate)
            }
                .subscribeOn(Schedulers.io())
                .andThen(Single.just(trip))
        }

        return Single.just(trip)
    }

    // Called on a background thread
    private fun saveTripToDatabase(trip: Trip): Single<Trip> {
        // The trip goes to persistence first and then to the temp active trip store. If saveTrip
        // throws, the store is skipped and the chain ends with that error.
        return Completable.fromAction {
            tripPersistence.saveTrip(trip)
            tempActiveTripDataStore.store(trip)
        }
            .subscribeOn(Schedulers.io())
            .andThen(Single.just(trip))
    }

    // Called on a background thread
    private fun setAdditionalTripProperties(trip: Trip): Single<Trip> {
        // Distance, calories and heart rate are copied only when strictly greater than zero. A
        // builder default of 0.0 distance therefore keeps whatever distance an indoor trip already
        // recorded. Notes and shoeId are assigned without a check, so the defaults "" and null
        // replace any existing values.
        return Single.fromCallable {
            trip.utcOffset = utcOffset
            // Might not have a Nickname
            //noinspection ConstantConditions
            if (!nickname.isNullOrEmpty()) {
                trip.setNickname(nickname)
            }
            // The duration is converted to whole seconds through getTimeMagnitude. When no
            // duration was set, the elapsed time is left as it was.
            duration?.run { trip.setElapsedTimeInSeconds(this.getTimeMagnitude(Time.TimeUnits.SECONDS)) }
            if (distance > 0) {
                trip.distance = distance
            }
            if (calories > 0) {
                trip.calories = calories
            }
            if (heartRate > 0) {
                trip.averageHeartRate = heartRate
            }

            // Copy the taggedFriendList before adding friends so the original list is not changed
            trip.taggedFriendList = trip.taggedFriendList?.let { ArrayList(it) } ?: ArrayList<Friend>()
            trip.addTaggedFriends(taggedFriends)

            trip.setNotes(notes)
            trip.shoeId = shoeId
            return@fromCallable trip
        }
    }

    /**
     * Steps run strictly in this order, because each step needs the trip emitted by the one before
     * it. For example, the workout is associated before saving, and unsent updates read the saved
     * ids. An error from any step stops the chain, so no feed item is created. Subscribing twice
     * reruns every step, and for a new trip that creates and saves a second trip. The feed item is
     * created with an empty list and null.
     */
    fun createManualTrip(): Single<Trip> =
        createInitialTripObject()
            .flatMap { setAdditionalTripProperties(it) }
            .flatMap { workoutInformationUpdateProvider.associate(workoutId, rxWorkoutId, it) }
            .flatMap { saveTripToDatabase(it) }
            .flatMap { trip -> handleUnsentStatusUpdates(trip) }
            .flatMap { trip -> getUpdatedTrip(trip.uuid, trip) }
            .flatMap { trip ->
                return@flatMap AnalyticsUtils.getTripWorkoutAnalyticsProviderMaybe(
                    workoutId,
                    trip.uuid.toString(),
                    trainingWorkoutAnalyticsProvider,
                    workoutsPersistor,
                ).map { tripWorkoutAnalyticsProvider ->
                    trip.setTripWorkoutAnalyticsProvider(tripWorkoutAnalyticsProvider)
                    // map sets the provider on the same trip instance and emits it. If the Maybe
                    // completes empty, switchIfEmpty emits the trip unchanged.
                    trip
                }.switchIfEmpty(Single.just(trip))
            }
            .doOnSuccess { trip -> tripFeedItemInMemoryState.createNewFeedItem(trip, listOf(), null) }

    /**
     * Default arguments are evaluated only when the caller does not pass that argument. So
     * utcOffset captures the UTC offset at the moment the builder is created, not at build time.
     * The settings default also reads from the running application at that moment. Being a data
     * class, the builder also gets equals and copy over all these values.
     */
    data class Builder(
        private val activityType: ActivityType,
        private var calories: Double = 0.0,
        private var distance: Double = 0.0,
        private var duration: Time? = null,
        private var notes: String = "",
        private var utcOffset: Int = DateTimeUtils.getCurrentUtcOffset(),
        private var indoorTrip: Trip? = null,
        private var routeId: Long? = null,
        private var startDate: Long? = null,
        private var statusUpdate: StatusUpdate? = null,
        private var heartRate: Long = 0,
        private var taggedFriends: List<Friend> = listOf(),
        private var shoeId: String? = null,
        private var workoutId: Long? = null,
        private var rxWorkoutId: UUID? = null,
        private var userSettingsJson: JsonObject = RKUserSettings.getUserSettings(
            CalleVelApplication.getCallevelApplication(),
        ),
        private var unsentStatusUpdates: List<StatusUpdate> = listOf(),
        private var nickname: String? = null,
    ) {
        /**
         * newInstance reads user settings from the running application, so it needs an initialised
         * CalleVelApplication.
         */
        companion object {
            @JvmStatic
            fun newInstance(activityType: ActivityType) = Builder(
                activityType,
            )

            // passes in the userSettings instead of reading them from the application
            fun newTestInstance(activityType: ActivityType, userSettings: JsonObject): Builder {
                // Passing userSettingsJson explicitly means the RKUserSettings default is never
                // evaluated, so no application instance is needed for it. utcOffset is still read
                // through DateTimeUtils.
                return Builder(
                    activityType = activityType,
                    userSettingsJson = userSettings,
                )
            }
        }

        /**
         * Resolves each dependency from the app modules on every call, including a new
         * TrainingWorkoutAnalyticsProvider. Objects.requireNonNull throws NullPointerException if
         * StatusUpdateManager.getInstance returns null.
         */
        fun build(context: Context): ManualActivityTripSaver {
            val wrapper = DatabaseManagerWrapper(context)
            val guidedWorkoutTripTracker = GuidedWorkoutsModule.getActiveGuidedWorkoutTracker(context)
            val rxWorkoutsPersistor = TripsModule.getRxWorkoutsPersistor()
            val adaptiveWorkoutProvider: AdaptiveWorkoutProvider = TrainingModule.adaptiveWorkoutProvider(context)
            val trainingTypesProvider = TrainingModule.trainingTypesProvider(context)
            val trainingWorkoutAnalyticsProvider = TrainingWorkoutAnalyticsProvider(
                context = context,
                trainingTypesProvider = trainingTypesProvider,
                rxWorkoutsPersistor = rxWorkoutsPersistor,
                rxWorkoutSettings = PreferencesModule.rxWorkoutSettings(context),
                adaptiveWorkoutProvider = adaptiveWorkoutProvider,
            )

            // The builder keeps its values after building, so calling build again produces another
            // saver with the same inputs.
            return ManualActivityTripSaver(
                activityType = activityType,
                calories = calories,
                distance = distance,
                duration = duration,
                notes = notes,
                utcOffset = utcOffset,
                indoorTrip = indoorTrip,
                routeId = routeId,
                startDate = startDate,
                statusUpdate = statusUpdate,
                heartRate = heartRate,
                taggedFriends = taggedFriends,
                shoeId = shoeId,
                workoutId = workoutId,
                userSettings = userSettingsJson,
                tripPersistence = wrapper,
                workoutInformationUpdateProvider = TrainingModule.tripWorkoutAssociationHandler,
                statusUpdateSaver = Objects.requireNonNull(StatusUpdateManager.getInstance(context)),
                tripFeedItemInMemoryState = TripFeedItemFactory.inMemoryState(context),
                unsentStatusUpdates = unsentStatusUpdates,
                nickname = nickname,
                activeGuidedWorkoutTracker = guidedWorkoutTripTracker,
                trainingWorkoutAnalyticsProvider = trainingWorkoutAnalyticsProvider,
                workoutsPersistor = TripsModule.getWorkoutsPersistor(),
                tempActiveTripDataStore = TempActiveTripDataStoreImpl.getInstance(),
                rxWorkoutId = rxWorkoutId,
            )
        }

        // lets the dependencies be passed in
        fun build(
            tripPersistence: TripPersistence,
            statusUpdateSaver: StatusUpdateSaver,
            workoutInformationUpdateProvider: TripWorkoutAssociationHandler,
            tripFeedItemInMemoryState: TripFeedItemInMemoryState,
            guidedWorkoutTripTracker: GuidedWorkoutTripTracker,
            trainingWorkoutAnalyticsProvider: TrainingWorkoutAnalyticsProvider,
            workoutsPersistor: WorkoutsPersistor,
            tempActiveTripDataStore: TempActiveTripDataStore,
        ): ManualActivityTripSaver {
            // Maps the builder fields exactly as the Context overload does, but uses the
            // dependencies given as arguments. A new field has to be passed in both overloads.
            return ManualActivityTripSaver(
                activityType = activityType,
                calories = calories,
                distance = distance,
                duration = duration,
                notes = notes,
                utcOffset = utcOffset,
                indoorTrip = indoorTrip,
                routeId = routeId,
                startDate = startDate,
                statusUpdate = statusUpdate,
                heartRate = heartRate,
                taggedFriends = taggedFriends,
                shoeId = shoeId,
                workoutId = workoutId,
                userSettings = userSettingsJson,
                tripPersistence = tripPersistence,
                statusUpdateSaver = statusUpdateSaver,
                workoutInformationUpdateProvider = workoutInformationUpdateProvider,
                tripFeedItemInMemoryState = tripFeedItemInMemoryState,
                unsentStatusUpdates = unsentStatusUpdates,
                nickname = nickname,
                activeGuidedWorkoutTracker = guidedWorkoutTripTracker,
                trainingWorkoutAnalyticsProvider = trainingWorkoutAnalyticsProvider,
                workoutsPersistor = workoutsPersistor,
                tempActiveTripDataStore = tempActiveTripDataStore,
                rxWorkoutId = rxWorkoutId,
            )
        }

        /**
         * Each setter uses apply to return this builder, so calls can be chained. No setter checks
         * its value: a negative calories value is accepted here and then ignored by the
         * greater-than-zero check in setAdditionalTripProperties.
         */
        fun activityDuration(value: Time) = apply { duration = value }
        fun calories(value: Double) = apply { calories = value }
        fun distance(value: Double) = apply { distance = value }
        fun heartRate(value: Long) = apply { heartRate = value }
        fun indoorTrip(value: Trip) = apply { indoorTrip = value }
        fun nickname(value: String) = apply { nickname = value }
        fun notes(value: String) = apply { notes = value }
        /**
         * Only the route's routeID is kept; the RKRoute object itself is not stored.
         */
        fun route(route: RKRoute) = apply { routeId = route.routeID }
        fun rxWorkoutId(value: UUID) = apply { rxWorkoutId = value }
        fun shoeId(value: String) = apply { shoeId = value }
        fun startDate(value: Long) = apply { startDate = value }
        fun statusUpdate(value: StatusUpdate) = apply { statusUpdate = value }
        fun taggedFriends(value: List<Friend>) = apply { taggedFriends = value }
        fun unsentStatusUpdates(value: List<StatusUpdate>) = apply { unsentStatusUpdates = value }
        /**
         * Replaces the settings captured when the builder was created. With newInstance, the
         * default read from the application has already happened by this point.
         */
        fun userSettings(value: JsonObject) = apply { userSettingsJson = value }
        fun utcOffset(value: Int) = apply { utcOffset = value }
        /**
         * workoutId is stored separately from rxWorkoutId. Both are passed to the association
         * handler, and workoutId also selects the analytics provider.
         */
        fun workoutId(value: Long) = apply { workoutId = value }
    }
}
