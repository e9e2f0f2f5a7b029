/*
 * Builds a new active trip through the trips persistor from the values in a TripPropertyHolder,
 * copies further holder values onto it and stores its UUID in preferences. createTrip first saves
 * the holder and the trip in fields, because setInitialProperties and initializeWorkoutProperties
 * read them from there rather than taking parameters. When the holder asks for it, a workout is
 * then resolved on the io scheduler and attached before the trip is emitted on the main thread.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context

import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutManagerContract
import com.ixmevel.callevel.core.model.PointStatus
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.core.util.extensions.safeUUIDConversion
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActiveTrip
import com.ixmevel.callevel.trips.model.ActivityType

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TripCreator(
    private val databaseManager: DatabaseManager,
    private val preferenceManager: RKPreferenceManager,
    private val rkUserSettingsProvider: RKUserSettingsProvider,
    private val adaptiveWorkoutManager: AdaptiveWorkoutManagerContract,
    private val rxWorkoutsManager: RXWorkoutsManager
) : TripCreatorType {

    /**
     * Trip most recently built by createTrip, read by setInitialProperties.
     */
    private var currentTrip: ActiveTrip? = null

    /**
     * Assigned at the start of createTrip; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var propertyHolder: TripPropertyHolder

    /**
     * Nothing runs until the Single is subscribed, so the holder's workout values are read at
     * subscription time. The database work runs on the io scheduler and the trip is delivered on
     * the main thread.
     */
    private fun initializeWorkoutProperties(trip: ActiveTrip): Single<ActiveTrip> {
        return Single
            .fromCallable {
                val guidedWorkoutId = propertyHolder.workoutId
                val adaptiveMobileWorkoutId = propertyHolder.rxWorkoutSelectedWorkoutId.safeUUIDConversion()
                var workout: com.ixmevel.callevel.trips.training.model.Workout? = null
                // A guided workout id of -1 means none, and only then is the rx workout id tried.
                if (guidedWorkoutId != -1L) {
                    val workoutTemp: com.ixmevel.callevel.trips.training.model.Workout? = databaseManager.getWorkoutById(guidedWorkoutId)
                    // A stored id with no matching workout is cleared from preferences, and the
                    // trip gets no workout.
                    if (workoutTemp == null) {
                        preferenceManager.removeWorkoutId()
                    } else {
                        // blockingGet is run inside the io-bound callable. An adaptive workout
                        // built on this base is preferred, and a result that is not a Workout
                        // falls back to cloning the template.
                        workout = adaptiveWorkoutManager.getAdaptiveWorkoutWithBaseWorkoutId(guidedWorkoutId).blockingGet() as? com.ixmevel.callevel.trips.training.model.Workout
                        if (workout == null) {
                            workout = databaseManager.cloneTemplateWorkout(workoutTemp)
                        }
                    }
                } else if (adaptiveMobileWorkoutId != null) {
                    val rxWorkout = rxWorkoutsManager.getRxWorkout(adaptiveMobileWorkoutId)
                    if (rxWorkout != null) {
                        workout = databaseManager.cloneTemplateWorkout(rxWorkout.workout)
                    }
                }
                // The trip's workout is only replaced when one was found, so on every miss it
                // keeps what the persistor gave it.
                workout?.let { workout ->
                    trip.workout = workout
                }
                trip
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses the safe-call operator throughout, so nothing is copied while currentTrip is null.
     */
    private fun setInitialProperties() {
        currentTrip?.pointStatus = PointStatus.HAS_POINTS
        currentTrip?.activeGuidedWorkout = propertyHolder.activeGuidedWorkout
        currentTrip?.trainingSessionId = propertyHolder.trainingSessionId
        currentTrip?.targetPace = propertyHolder.targetPace
        currentTrip?.virtualEventUUID = propertyHolder.virtualEventUUID
        currentTrip?.virtualRaceUUID = propertyHolder.virtualRaceUUID
        currentTrip?.tripWorkoutAnalyticsProvider = propertyHolder.tripWorkoutAnalyticsProvider
        preferenceManager.setCurrentTripUUID(currentTrip?.uuid.toString())
    }

    /**
     * The fields must be set before setInitialProperties runs, because it reads both of them.
     */
    override fun createTrip(propertyHolder: TripPropertyHolder): Single<ActiveTrip> {
        this.propertyHolder = propertyHolder
        // Turns the holder's stored names and values into the enum types the persistor expects.
        val activityType = ActivityType.activityTypeFromName(propertyHolder.activityType)
        val trackingMode = TrackingMode.fromValue(propertyHolder.trackingMode)

        val trip = TripsModule.getTripsPersistor().createNewActiveTrip(
            activityType,
            propertyHolder.routeId,
            propertyHolder.trainingSessionId,
            rkUserSettingsProvider.userSettings,
            trackingMode,
            propertyHolder.liveTrackingTripUuid,
            propertyHolder.liveTrackingTripId,
        )
        this.currentTrip = trip
        setInitialProperties()
        // Without workout loading, the trip is emitted at once on the subscriber's thread instead
        // of the main thread.
        return if (propertyHolder.loadWorkoutProperties) {
            initializeWorkoutProperties(trip)
        } else {
            Single.just(trip)
        }
    }

    companion object {
        /**
         * Wires the real database, preference, settings and workout managers from the application
         * context.
         */
        fun newInstance(applicationContext: Context): TripCreatorType {
            val databaseManager = DatabaseManager.openDatabase(applicationContext)
            val rkPreferenceManager = RKPreferenceManager.getInstance(applicationContext)
            val rkUserSettingsProvider = RKUserSettingsProviderWrapper(applicationContext)
            val adaptiveWorkoutManager = AdaptiveWorkoutDatabaseManager(applicationContext)
            val rxWorkoutsManager = RXWorkoutsManager.getInstance(applicationContext)
            return TripCreator(
                databaseManager = databaseManager,
                preferenceManager = rkPreferenceManager,
                rkUserSettingsProvider = rkUserSettingsProvider,
                adaptiveWorkoutManager = adaptiveWorkoutManager,
                rxWorkoutsManager = rxWorkoutsManager,
            )
        }
    }
}
