/*
 * Runs a live trip inside a service, from the start request to the end of the service. A start
 * request creates the trip, can run a countdown, and then starts tracking. Pause, resume, suspend,
 * save, discard and service shutdown each pass the change to the location, heart-rate, splits,
 * audio-cue, widget, fitness and wearable collaborators. Status moves through the injected status
 * updater, and some steps branch on the status read before they change it. Collaborators get this
 * controller at construction and read the trip back through getActiveTrip, which works only after
 * the trip creator has emitted.
 */
package com.ixmevel.callevel.services.livetrip

import android.annotation.SuppressLint
import android.content.IntentFilter

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.model.SplitsManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.services.livetrip.Status.COUNTDOWN
import com.ixmevel.callevel.services.livetrip.Status.PAUSED
import com.ixmevel.callevel.services.livetrip.Status.POST_TRACK
import com.ixmevel.callevel.services.livetrip.Status.PRE_TRACK
import com.ixmevel.callevel.services.livetrip.Status.SUSPENDED
import com.ixmevel.callevel.services.livetrip.Status.TRACKING
import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter
import com.ixmevel.callevel.trips.StepsUtils
import com.ixmevel.callevel.audiocue.IAudioCueManager
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger
import com.ixmevel.callevel.trips.model.ActiveTrip
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class LiveTripServiceController(
    private val preferenceManager: RKPreferenceManager,
    private val service: LiveTripServiceContract.Service,
    private val statusProvider: LiveTripStatusProvider,
    private val statusUpdater: LiveTripStatusUpdater,
    private val liveTripTrackingWidgetManager: LiveTripTrackingWidgetManagerType,
    private val liveTripFitnessAdapterWrapper: LiveTripFitnessAdapterWrapperType,
    private val liveTripHeartRateManager: LiveTripHeartRateManagerType,
    private val liveTripPointManager: LiveTripPointManagerType,
    private val liveTripLocationProvider: LiveTripLocationProviderType,
    private val liveTripLiveTrackingManager: LiveTripLiveTrackingManagerType,
    private val liveTripCountdownManager: LiveTripCountdownManagerType,
    private val liveTripNotificationManager: LiveTripNotificationManagerType,
    private val splitsManager: SplitsManager,
    private val tripCreator: TripCreatorType,
    private val liveTripAnalyticsLogger: LiveTripAnalyticsLoggerType,
    private val stepsUtilCreator: StepsUtilCreatorType,
    private val audioCueManagerCreator: AudioCueManagerCreatorType,
    private val liveTripActivitySaver: LiveTripActivitySaverType,
    private val liveTripActivityDiscarder: LiveTripActivityDiscarderType,
    private val audioCueCreator: AudioCueCreator,
    private val liveTripPebbleClientManager: LiveTripPebbleClientManagerType,
    private val liveTripWearableManager: LiveTripWearableManagerType,
) : LiveTripServiceContract.Controller,
    LiveTripServiceContract.Api.ActivityStateManagement,
    LiveTripServiceContract.Api.AudioControls,
    LiveTripServiceContract.Api.CountdownControls,
    LiveTripServiceContract.Api.GoogleFitManagement,
    LiveTripStateUpdater {

    companion object {
        /**
         * Reads the status from the LiveTripStatusManager singleton, not from the injected
         * statusProvider, so it can be called without a controller instance.
         */
        private val TAG = LiveTripServiceController::class.java.simpleName
        @JvmStatic
        fun getLiveTripServiceStatus(): Status = LiveTripStatusManager.getInstance().getStatus()
        /**
         * Marks the status PRE_TRACK as soon as a start is requested, before the trip exists.
         */
        fun startServiceRequestSent() {
            LogUtil.d(TAG, "Activity Status: $PRE_TRACK")
            LiveTripStatusManager.getInstance().setStatus(PRE_TRACK)
        }
    }
    // Assigned only inside the trip-creation subscription in startRequestReceived; any method that
    // reads it earlier throws UninitializedPropertyAccessException.
    private lateinit var activeTrip: ActiveTrip

    override fun getActiveTrip(): ActiveTrip = activeTrip
    // Holds the subscription that turns audio-cue pause requests into pauseActivity calls;
    // clearAudioCueManager disposes it.
    private var audioCueManagerPauseRequestDisposable: Disposable? = null
    // Built per trip once the trip is created. Set back to null by clearAudioCueManager, after
    // which every ?. call on it does nothing.
    private var audioCueManager: IAudioCueManager? = null
    // Holds the countdown subscription whose callback starts tracking; onServiceDestroyed disposes
    // it so tracking cannot start after teardown.
    private var countdownDisposable: Disposable? = null
    // Created only for activity types with strides; otherwise it stays null and the saver is bound
    // to null.
    private var stepsUtils: StepsUtils? = null

    // Binds before any trip exists, so collaborators must not read the active trip until a start
    // request has created it.
    init {
        liveTripTrackingWidgetManager.bindActiveTripProvider(this)
        liveTripFitnessAdapterWrapper.bindActiveTripProvider(this)
        liveTripHeartRateManager.bindActiveTripProvider(this)
        liveTripPointManager.bindActiveTripProvider(this)
        liveTripPointManager.bindLiveTripStateUpdater(this)
        liveTripTrackingWidgetManager.bindLiveTripStateUpdater(this)
        liveTripNotificationManager.bindLiveTripStateUpdater(this)
        liveTripPebbleClientManager.bindStateUpdater(this)
        liveTripWearableManager.bindLiveTripStateUpdater(this)
    }
    // All four API views are this same instance.
    override val activityManagementApi: LiveTripServiceController = this
    override val audioControlsApi: LiveTripServiceController = this
    override val countdownControlsApi: LiveTripServiceController = this
    override val googleFitManagementApi: LiveTripServiceController = this


    // Only discardActivity passes true; save and service shutdown pass false. The pause-request
    // subscription is disposed before the cues stop, so no pause request can reach pauseActivity
    // from a manager being cleared.
    private fun clearAudioCueManager(clearIncompleteTrips: Boolean) {
        LogUtil.i(TAG, "Clearing AudioCueManager")
        audioCueManagerPauseRequestDisposable?.dispose()
        audioCueManager?.stopAudioCues(clearIncompleteTrips)
        audioCueManager = null
    }

    // Runs either straight from startRequestReceived or when the countdown emits. The status
    // becomes TRACKING before the sensors register. The current elapsed time is stored as the last
    // split update, so splits count from this point.
    private fun startTracking() {
        LogUtil.d(TAG, "start Tracking")
        statusUpdater.setStatus(TRACKING)
        activeTrip.resume()

        liveTripLocationProvider.registerForLocationUpdates()
        liveTripHeartRateManager.startTracking()

        if (activeTrip.activityType?.hasStrides() == true) {
            stepsUtils = stepsUtilCreator.create(activeTrip)
            stepsUtils?.startTrackingCadence()
        }

        splitsManager.configureSplitsForWorkout(activeTrip)
        splitsManager.createTickTimer(activeTrip)
        activeTrip.setElapsedTimeForLastSplitUpdate(activeTrip.elapsedTimeInMilliseconds)

        // If no audio-cue manager exists, the whole chain yields null and no pause subscription is
        // made.
        audioCueManagerPauseRequestDisposable =
            audioCueManager
                ?.getTripPauseRequests()
                ?.doOnNext { LogUtil.i(TAG, "Received request from AudioCueManager to pause trip") }
                ?.subscribe(
                    { pauseActivity() },
                    { e -> LogUtil.e(TAG, "Error in trip pause request sub", e) }
                )

        audioCueManager?.startAudioCues()

        // The saver gets whatever stepsUtils and audioCueManager are at this moment, including
        // null.
        liveTripActivitySaver.bindStepsUtils(stepsUtils)
        liveTripActivitySaver.bindAudioCueManager(audioCueManager)
        liveTripTrackingWidgetManager.startTracking()
        liveTripPointManager.tripStarted()
        audioCueManager?.playIntroAudioCues()
        liveTripLiveTrackingManager.startTracking(activeTrip)
        liveTripPebbleClientManager.startTracking(activeTrip)
        liveTripWearableManager.startTracking(activeTrip)
    }

    // Shared by pause and suspend. It releases the wakelock that startRequestReceived and
    // resumeActivity acquire.
    private fun tempStopActivity() {
        activeTrip.suspend()
        service.releaseWakelock()
    }

    override var fitnessAdapter: GoogleFitnessAdapter?
        get() = liveTripFitnessAdapterWrapper.getGoogleFitnessAdapter()
        set(adapter) {
            // A null assignment returns early, so the adapter already bound stays in place.
            adapter ?: return
            liveTripFitnessAdapterWrapper.bindFitnessAdapter(adapter)
        }

    override fun removeCountdownTickHandler(handler: CountdownTickHandler) {
        liveTripCountdownManager.unregisterCountdownTickHandler(handler)
    }

    override fun addCountdownTickHandler(handler: CountdownTickHandler) {
        liveTripCountdownManager.registerCountdownTickHandler(handler)
    }

    override fun resetCountdownSpeed() {
        liveTripCountdownManager.resetCountdownSpeed()
    }

    // Clears the audio cues with clearIncompleteTrips set to true before the trip itself is
    // discarded.
    override fun discardActivity() {
        clearAudioCueManager(true)
        liveTripActivityDiscarder.discardTrip(activeTrip)
        liveTripWearableManager.tripDiscarded()
    }

    override fun fireAudioCueTrigger(triggerType: AbstractTrigger.TriggerType) {
        audioCueManager?.fireAudioCueTrigger(triggerType)
    }

    override val status: Status
        get() = statusProvider.getStatus()
    override val statusObservable: Observable<Status>
        get() = statusProvider.getStatusObservable()


    override fun onServiceDestroyed() {
        // The status is logged before it is overwritten with POST_TRACK below.
        liveTripAnalyticsLogger.logTripStopped(statusProvider.getStatus().name)
        service.releaseWakelock()
        liveTripLocationProvider.unregisterForLocationUpdates()
        // Only TRACKING and PAUSED still have heart-rate tracking running; suspendActivity has
        // already suspended it for SUSPENDED.
        if (statusProvider.getStatus() == TRACKING || statusProvider.getStatus() == PAUSED) {
            liveTripHeartRateManager.suspendTracking()
        }
        LogUtil.d(TAG, "Activity Status: $POST_TRACK")
        statusUpdater.setStatus(POST_TRACK)
        liveTripFitnessAdapterWrapper.postRecordTripSummary()
        clearAudioCueManager(false)

        // The subscription is disposed before the countdown is cancelled, so its startTracking
        // callback cannot fire during teardown.
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable!!.dispose()
        }
        liveTripCountdownManager.cancelCountdown()
        liveTripNotificationManager.stopListeningForNotificationUpdates()
        liveTripTrackingWidgetManager.stopReceivingUpdates()
        // Must be the same receiver instance that startRequestReceived registered.
        service.unregisterBroadcastReceiver(idleModeBroadcastReceiver)
        splitsManager.cancelTickTimer()
        liveTripLiveTrackingManager.stopTracking()
        liveTripPebbleClientManager.stopTracking()
        liveTripWearableManager.stopTracking()
    }

    // Unlike suspend, pausing keeps location and heart-rate updates registered and only stops the
    // trip, the timer and the widget updates.
    override fun pauseActivity() {
        tempStopActivity()
        liveTripPointManager.tripPaused()
        liveTripTrackingWidgetManager.pauseTracking()
        splitsManager.cancelTickTimer()
        liveTripFitnessAdapterWrapper.activityPaused()
        LogUtil.d(TAG, "Activity Status: $PAUSED")
        statusUpdater.setStatus(PAUSED)
        audioCueManager?.pauseAudioCues(audioCueCreator.getPausedAudioCue())
        liveTripWearableManager.pauseTracking()
    }

    override fun pauseAudioCuesOnDisabled() {
        audioCueManager?.pauseAudioCues(null)
    }

    override fun resumeActivity() {
        liveTripPointManager.tripResumed()
        // The resume cue list is the base cue list plus the resumed cue, plus one fun cue when the
        // audio-cue set is not the default and the trip allows fun cues. For example, a custom cue
        // set with fun cues allowed adds two items to the base list.
        val newCueList = audioCueCreator.getAudioCueList()
        newCueList.add(audioCueCreator.getResumedAudioCue())

        //check for fun audio cues and add it to the list
        if (!preferenceManager.audioCueSetIsDefault() && activeTrip.isAllowFunCues()) {
            newCueList.add(audioCueCreator.getNewFunCue())
        }
        audioCueManager?.resumeAudioCues(newCueList)
        activeTrip.workout?.resume()
        service.acquireWakeLock()
        liveTripTrackingWidgetManager.resumeTracking()
        splitsManager.createTickTimer(activeTrip)
        liveTripFitnessAdapterWrapper.activityResumed()

        // If the activity is resuming from being suspended, start tracking again.
        if (statusProvider.getStatus() == SUSPENDED) {
            liveTripLocationProvider.registerForLocationUpdates()
            liveTripHeartRateManager.startTracking()
        }

        LogUtil.d(TAG, "Activity Status: $TRACKING")
        statusUpdater.setStatus(TRACKING)
        activeTrip.resume()
        liveTripWearableManager.resumeTracking()
    }

    override fun resumeAudioCuesOnEnabled() {
        audioCueManager?.resumeAudioCues(null)
    }

    // The trip is saved before the audio cues are cleared; the cues are cleared without clearing
    // incomplete trips.
    override fun saveActivity(trip: Trip) {
        liveTripActivitySaver.saveActivity(trip)
        clearAudioCueManager(false)
        liveTripWearableManager.tripSaved()
    }

    override fun saveStopwatchActivity(trip: Trip?) {
        // The saver gets both the active trip and the given trip, which may be null.
        liveTripActivitySaver.saveStopwatchActivity(activeTrip, trip)
    }

    override fun setFastCountdownSpeed() {
        liveTripCountdownManager.setFastCountdownSpeed()
    }

    // Listens for device idle-mode changes between a start request and onServiceDestroyed.
    private val idleModeBroadcastReceiver = IdleModeBroadcastReceiver()

    @SuppressLint("CheckResult")
    override fun startRequestReceived(tripPropertyHolder: TripPropertyHolder) {
        splitsManager.calcNewTrip(preferenceManager.metricUnits)
        liveTripTrackingWidgetManager.startReceivingUpdates()
        liveTripNotificationManager.listenForNotificationUpdates()
        service.registerBroadcastReceiver(idleModeBroadcastReceiver, IntentFilter("android.os.action.DEVICE_IDLE_MODE_CHANGED"))
        tripCreator.createTrip(tripPropertyHolder)
            .subscribe { trip: ActiveTrip ->
                activeTrip = trip
                audioCueCreator.onTripCreated(trip)
                audioCueManager = audioCueManagerCreator.create(tripPropertyHolder, trip)
                liveTripAnalyticsLogger.logTripStart(trip)
                service.acquireWakeLock()
                if (liveTripCountdownManager.getCountdownCount() > 0) {
                    statusUpdater.setStatus(COUNTDOWN)
                    countdownDisposable = liveTripCountdownManager.startCountdown().subscribe { startTracking() }
                } else {
                    startTracking()
                }
            }
    }

    // The plain suspend always plays the stopped cue.
    override fun suspendActivity() = suspendActivity(true)

    // A stop that is saved at once (from the watch) skips the stop cue.
    override fun suspendActivity(shouldPlayCue: Boolean) {
        // Heart rate, timers and location stop, and the status becomes SUSPENDED before the saver
        // prepares the trip. A false flag pauses the cues with null instead of the stopped cue.
        liveTripPointManager.tripSuspended()
        liveTripHeartRateManager.suspendTracking()
        tempStopActivity()
        splitsManager.cancelTickTimer()
        liveTripLocationProvider.unregisterForLocationUpdates()
        LogUtil.d(TAG, "Activity Status: $SUSPENDED")
        statusUpdater.setStatus(SUSPENDED)
        liveTripActivitySaver.prepareToSaveTrip(activeTrip)
        audioCueManager?.pauseAudioCues(if (shouldPlayCue) audioCueCreator.getStoppedAudioCue() else null)
        liveTripWearableManager.suspendTracking()
    }
}
