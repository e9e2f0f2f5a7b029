/*
 * Finishes a live trip and saves it. bindStepsUtils and bindAudioCueManager must be called before
 * saveActivity for cadence tracking to stop and outro cues to play; if either is unbound or bound
 * to null, that step is skipped. saveActivity stops heart rate tracking and queues the atomic
 * database save on the IO scheduler. It then posts the trip summary and stops the widget and the
 * service without waiting for the save. saveStopwatchActivity copies fields from a placeholder
 * trip onto the real one before saving, and does nothing when the placeholder is null.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.persistence.TripsPersistor
import android.content.Context
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.StepsUtils
import com.ixmevel.callevel.audiocue.IAudioCueManager
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Encapsulates methods for preparing and saving an activity.
 */
class LiveTripActivitySaver(
    private val preferenceManager: RKPreferenceManager,
    private val liveTripHeartRateManager: LiveTripHeartRateManagerType,
    private val databaseManager: TripsPersistor,
    private val liveTripFitnessAdapterWrapper: LiveTripFitnessAdapterWrapperType,
    private val liveTripTrackingWidgetManager: LiveTripTrackingWidgetManagerType,
    private val liveTripService: LiveTripServiceContract.Service
) : LiveTripActivitySaverType {

    private var stepsUtils: StepsUtils? = null
    private var audioCueManager: IAudioCueManager? = null

    companion object {

        fun newInstance(
            context: Context,
            liveTripHeartRateManager: LiveTripHeartRateManagerType,
            liveTripFitnessAdapterWrapper: LiveTripFitnessAdapterWrapperType,
            liveTripTrackingWidgetManager: LiveTripTrackingWidgetManagerType,
            liveTripService: LiveTripServiceContract.Service
        ): LiveTripActivitySaverType {
            return LiveTripActivitySaver(RKPreferenceManager.getInstance(context),
                liveTripHeartRateManager,
                TripsModule.getTripsPersistor(),
                liveTripFitnessAdapterWrapper,
                liveTripTrackingWidgetManager,
                liveTripService)
        }
    }

    /**
     * The save runs on an IO thread; Completable.fromCallable discards the returned true, and any
     * failure goes to LogErrorObserver, not the caller.
     */
    private fun commitActivity(trip: Trip) {
        Completable
            .fromCallable {
                databaseManager.saveTripAtomically(trip)
                true
            }
            .subscribeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver<Any>("LiveTripActivitySaver", "Error committing activity"))
    }

    override fun bindStepsUtils(stepsUtils: StepsUtils?) {
        this.stepsUtils = stepsUtils
    }

    override fun bindAudioCueManager(audioCueManager: IAudioCueManager?) {
        this.audioCueManager = audioCueManager
    }

    /**
     * Sets some important defaults.
     */
    override fun prepareToSaveTrip(trip: Trip) {
        trip.userSettings.addProperty("autoShareMap", preferenceManager.mapPrivacy)

        // Saving starts with no tagged friends (a list the save screens add to) and no notes.
        trip.taggedFriendList = mutableListOf()
        trip.notes = null
    }

    /**
     * Stops trackers, plays the outro audio cues, commits the activity,
     * records the activity, clears the tracking widget, and stops the service.
     */
    override fun saveActivity(trip: Trip) {
        liveTripHeartRateManager.stopTracking()

        // A null activity type, or one without strides, leaves cadence tracking untouched.
        if (trip.activityType?.hasStrides() == true) {
            stepsUtils?.stopTrackingCadence()
        }

        audioCueManager?.playOutroAudioCues()

        // Only schedules the save, so the summary post and the service stop below may run before
        // the database write has finished.
        this.commitActivity(trip)

        this.liveTripFitnessAdapterWrapper.postRecordTripSummary()

        this.liveTripTrackingWidgetManager.stopTracking()
        this.liveTripService.stop()
    }

    /**
     * Copies details from the placeholder [Trip] back over to the real one, then saves the
     * now filled in real trip.
     */
    override fun saveStopwatchActivity(trip: Trip, placeholderTrip: Trip?) {
        // With a null placeholder nothing is copied and saveActivity is never called, so none of
        // its stop or save steps happen.
        placeholderTrip?.let { stopwatchActivity ->
            trip.distance = stopwatchActivity.distance
            trip.notes = stopwatchActivity.notes
            trip.calories = stopwatchActivity.calories
            trip.startDate = stopwatchActivity.startDate
            trip.shoeId = stopwatchActivity.shoeId
            // Replaces trip's own userSettings, including any autoShareMap that prepareToSaveTrip
            // set on trip, with the placeholder's.
            trip.userSettings = stopwatchActivity.userSettings
            trip.averageHeartRate = stopwatchActivity.averageHeartRate
            trip.routeID = stopwatchActivity.routeID
            trip.workout = stopwatchActivity.workout

            saveActivity(trip)
        }
    }
}
