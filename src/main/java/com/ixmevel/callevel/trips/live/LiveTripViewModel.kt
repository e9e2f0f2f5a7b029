/*
 * Connects the live-trip screen to the live trip manager. View events come in through
 * bindToViewEvents, and processViewEvent sends each one to a handler. Handlers answer by pushing
 * LiveTripEvent.ViewModel items onto one publish relay that the view observes. Three subscriptions
 * start at construction and feed the same relay: countdown ticks, a once-per-second poll of trip
 * status, and trip-stop notifications. Screen flags live in stateHandler, which the handlers read
 * and write so that repeated inputs emit only on changes. The Foregrounded handler reads launch
 * flags that ViewCreated writes, and the discard handlers and camera creator stay null until
 * ViewCreated arrives.
 */
package com.ixmevel.callevel.trips.live

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.extensions.getKtOptional
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.extensions.getAnalytics
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.logW
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceIncompleteDto
import com.ixmevel.callevel.trips.LiveTripButtonType
import com.ixmevel.callevel.trips.getAnalytics
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings
import com.ixmevel.callevel.trips.complete.TempActiveTripDataStore
import com.ixmevel.callevel.trips.live.manager.ILiveTripManager
import com.ixmevel.callevel.trips.live.options.IOptionChangeManager
import com.ixmevel.callevel.trips.live.options.OptionChangeManager
import com.ixmevel.callevel.trips.live.options.TripOptions
import com.ixmevel.callevel.trips.live.options.TripOptions.TripOptionsEnum
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.database.managers.StatusUpdateCreator
import com.ixmevel.callevel.services.livetrip.Status
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The view gets output only through the relay returned by bindToViewEvents. stateHandler is the
 * one public dependency, and every other collaborator stays private.
 */
class LiveTripViewModel(
    private val liveTripManager: ILiveTripManager,
    private val prefManager: RKPreferenceManager,
    private val currentTrackingSettings: CurrentTrackingSettings,
    private val dbManager: DatabaseManager,
    private val eventLogger: EventLogger,
    private val tempActiveTripDataStore: TempActiveTripDataStore,
    private val audioCueSettings: AudioCueSettings,
    val stateHandler: LiveTripState
) : ViewModel() {

    /**
     * Assigned from the ViewCreated event. Until then saveCameraStatusUpdate logs an error and
     * saves nothing.
     */
    private var cameraStatusUpdateCreator: StatusUpdateCreator? = null

    private val tagLog: String = LiveTripViewModel::class.java.simpleName
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * A PublishRelay does not replay, so the view sees only events emitted after it subscribes to
     * the returned relay.
     */
    private val eventRelay: PublishRelay<LiveTripEvent.ViewModel> =
        PublishRelay.create<LiveTripEvent.ViewModel>()
    /**
     * Both handlers come from ViewCreated and are nulled in onCleared. While they are null, the
     * safe-call chains in the confirmation methods skip the dialog entirely.
     */
    private var activityDiscardHandler: LiveTripActivityDiscardHandler? = null
    private var virtualRaceDiscardHandler: LiveTripVirtualRaceDiscardHandler? = null
    /**
     * Replaced wholesale in updateTripOptionsBasedOnLaunchData when stateHandler holds a saved
     * bundle. The private setter keeps callers outside the class from swapping it.
     */
    var tripOptions: TripOptions =
        TripOptions(prefManager, audioCueSettings, currentTrackingSettings)
        private set

    // Subscriptions
    private var countdownTimerDisposable: Disposable? = null
    /**
     * The three long-lived streams are held separately from the composite so onCleared can dispose
     * each one explicitly.
     */
    private var tripStatusDisposable: Disposable? = null
    private var tripStopDisposable: Disposable? = null

    /**
     * These streams start when the ViewModel is built, whether or not a view has bound to the
     * relay yet.
     */
    init {
        subscribeToCountdownTick()
        subscribeToTripStatus()
        subscribeToTripStop()
    }

    /**
     * Disposes the long-lived streams and the per-request subscriptions, then resets the active
     * trip in the manager. It also drops the handler references that came from the view.
     */
    override fun onCleared() {
        super.onCleared()
        countdownTimerDisposable?.dispose()
        tripStatusDisposable?.dispose()
        tripStopDisposable?.dispose()
        disposables.clear()
        liveTripManager.resetActiveTrip()
        activityDiscardHandler = null
        virtualRaceDiscardHandler = null
    }

    /**
     * bind to the view's event method, establish the subscription and return the subscription to ViewModel events
     */
    fun bindToViewEvents(viewEvents: Observable<LiveTripEvent.View>): Observable<LiveTripEvent.ViewModel> {
        // The subscription is held in the composite and ends in onCleared. An error ends the view
        // stream after logging. Calling this again adds a second subscription, so each view event
        // would then be handled once per call.
        disposables.add(
            viewEvents
                .subscribe(
                    ::processViewEvent
                ) { throwable -> LogUtil.e(tagLog, "Error in view event subscription", throwable) }
        )
        // Every call returns the same relay instance.
        return eventRelay
    }

    private fun processViewEvent(event: LiveTripEvent.View) {
        when (event) {
            is LiveTripEvent.View.ViewCreated -> {
                // Launch data is applied first, because it rebuilds tripOptions from any saved
                // bundle before the handlers below can use them.
                setDataFromLaunchIntent(event.launchData)
                activityDiscardHandler = event.activityDiscardHandler
                virtualRaceDiscardHandler = event.virtualRaceDiscardHandler
                cameraStatusUpdateCreator = event.cameraStatusUpdateCreator
            }
            is LiveTripEvent.View.Back -> requestDiscardActivityConfirmation()
            is LiveTripEvent.View.Backgrounded -> liveTripManager.unbindService()
            is LiveTripEvent.View.Foregrounded -> {
                handleViewInForeground()
            }

            is LiveTripEvent.View.Countdown -> {
                handleCountdownEvent(event)
            }
            is LiveTripEvent.View.WearableDisconnected -> {
                handleWearableDisconnected()
            }

            is LiveTripEvent.View.LiveTrip -> {
                handleTripEvent(event)
            }

            is LiveTripEvent.View.CameraPressed -> {
                logButtonPressed(LiveTripButtonType.CAMERA)
                saveCameraStatusUpdate()
            }

            is LiveTripEvent.View.Swiped -> {
                logSwipeEvent(event.from, event.to)
            }

            is LiveTripEvent.View.RotateBack -> {
                logButtonPressed(LiveTripButtonType.ROTATE)
            }

            is LiveTripEvent.View.TripOptions -> {
                handleTripOptionsEvent(event)
            }
        }
    }

    /**
     * Positive values emit Started with the number as text. Zero or below emits Finished and sets
     * hasShownCountdown, after which every later tick is ignored. For example, ticks 3, 2, 1, 0
     * give Started("3"), Started("2"), Started("1") and then Finished.
     */
    private fun subscribeToCountdownTick() {
        countdownTimerDisposable = liveTripManager
            .subscribeCountdownTimer()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { countdown ->
                    if (!stateHandler.hasShownCountdown) {
                        if (countdown > 0) {
                            eventRelay.accept(LiveTripEvent.ViewModel.Countdown.Started(countdown.toString()))
                        } else {
                            eventRelay.accept(LiveTripEvent.ViewModel.Countdown.Finished)
                            stateHandler.hasShownCountdown = true
                        }
                    }
                }
            ) { throwable ->
                LogUtil.e(tagLog, "Error thrown in countdownTimerSubscription", throwable)
            }
    }

    private fun subscribeToTripStatus() {
        // Polls the manager's status every second. onBackpressureDrop discards ticks if the main
        // thread falls behind, and the status is read on the main thread after observeOn. Because
        // showTripPaused and showTripResumed check isShowingTripPaused, statuses TRACKING, PAUSED,
        // PAUSED, TRACKING starting from the unpaused state give one ShowTripPaused and then one
        // ShowTripResumed.
        tripStatusDisposable = Flowable
            .interval(1, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                Flowable.just(liveTripManager.tripStatus)
            }.subscribe({ status ->
                when (status) {
                    Status.PAUSED, Status.SUSPENDED -> showTripPaused()
                    Status.TRACKING -> showTripResumed()
                    else -> LogUtil.w(tagLog, "Unhandled trip status: $status")
                }
            }) { throwable ->
                LogUtil.e(
                    tagLog,
                    "Error thrown in subscribeToTripStatus() subscription",
                    throwable
                )
            }
    }

    /**
     * Sets isShowingTripComplete before storing and emitting. tripAlreadySaved checks this flag,
     * so after the stop is delivered a later foreground does not take the recovery path.
     */
    private fun subscribeToTripStop() {
        tripStopDisposable = liveTripManager
            .subscribeTripStop()
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .unsubscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { trip: Trip ->
                    stateHandler.isShowingTripComplete = true
                    // The stopped trip is kept in the temporary store, which the TripCompleted and
                    // TripDiscarded handlers later query through getTripBy.
                    tempActiveTripDataStore.store(trip)
                    eventRelay.accept(LiveTripEvent.ViewModel.LiveTrip.TripStopped(trip))
                }
            ) { throwable ->
                LogUtil.e(
                    tagLog,
                    "Error in subscribeToTripStop() subscription",
                    throwable
                )
            }
    }

    // region LiveTripEvent.View handlers

    private fun handleCountdownEvent(event: LiveTripEvent.View.Countdown) {
        // A normal press restores the normal countdown speed. A long press switches the manager to
        // the fast countdown.
        when(event) {
            is LiveTripEvent.View.Countdown.DialogPressed -> {
                liveTripManager.resetCountdownSpeed()
            }

            is LiveTripEvent.View.Countdown.DialogLongPressed -> {
                liveTripManager.setFastCountdownSpeed()
            }
        }
    }

    private fun handleWearableDisconnected() {
        // The disconnected notice is shown only while an external GPS is associated; otherwise the
        // view is told to hide it.
        if (liveTripManager.isExternalGPSAssociated) {
            eventRelay.accept(LiveTripEvent.ViewModel.Wearable.ShowWearableDisconnectedNotice)
        } else {
            eventRelay.accept(LiveTripEvent.ViewModel.Wearable.HideWearableDisconnectedNotice)
        }
    }

    private fun handleTripEvent(event: LiveTripEvent.View.LiveTrip) {
        when (event) {
            is LiveTripEvent.View.LiveTrip.PausePressed -> pauseTrip()
            is LiveTripEvent.View.LiveTrip.ResumePressed -> resumeTrip()
            is LiveTripEvent.View.LiveTrip.StopPressed -> handleTripStop()
            is LiveTripEvent.View.LiveTrip.TripCompleted -> fetchTripFromLocalStorage(event)
            is LiveTripEvent.View.LiveTrip.TripDiscarded -> handleTripDiscarded(event)
        }
    }

    private fun handleTripOptionsEvent(event: LiveTripEvent.View.TripOptions) {
        when (event) {
            is LiveTripEvent.View.TripOptions.TripOptionsPressed -> {
                logButtonPressed(LiveTripButtonType.SETTINGS)
            }
            is LiveTripEvent.View.TripOptions.TripOptionsChanged -> {
                handleTripOptionChange(event.optionChangeManager)
            }
        }
    }

    /**
     * Walks optionNames and optionsResultEndState in parallel by index, so the end-state list must
     * be at least as long as the name list. An option is applied when its map entry is
     * VALUE_CHANGED or when it has no entry; any other entry skips it. For example, with names [A,
     * B, C] and map {A: VALUE_CHANGED, B: another value}, A is applied and logged, B is skipped,
     * and C is applied without an analytics event.
     */
    private fun handleTripOptionChange(optionManager: IOptionChangeManager) {
        for (index in optionManager.optionNames.indices) {
            // Apply options whose value changed or that are missing from the change map;
            // analytics are only logged for actual value changes
            val shouldLogValueChangedAnalytics =
                (optionManager.optionChangedMap[optionManager.optionNames[index]] == OptionChangeManager.VALUE_CHANGED
                        || !optionManager.optionChangedMap.containsKey(optionManager.optionNames[index]))
            // True only for an explicit VALUE_CHANGED entry. It is passed below as the flag that
            // decides whether analytics are logged.
            val areEquals =
                (optionManager.optionChangedMap[optionManager.optionNames[index]] == OptionChangeManager.VALUE_CHANGED)
            if (shouldLogValueChangedAnalytics) {
                handleOptionChange(
                    eventRelay,
                    tripOptions.getEnumByEnumName(optionManager.optionNames[index]),
                    optionManager.optionsResultEndState[index],
                    areEquals,
                    optionManager.optionChangedMap
                )
            }
        }
    }

    /**
     * Does nothing when the optional is empty. A present enum without a branch below is logged as
     * an error. Each branch first persists the new value through tripOptions, then reads the value
     * back from tripOptions to notify the manager or the view. The stateHandler bundle is
     * refreshed for every option that was applied.
     */
    private fun handleOptionChange(
        eventRelay: Relay<LiveTripEvent.ViewModel>,
        tripOptionsEnumOptional: Optional<TripOptionsEnum>,
        newValue: Boolean,
        shouldLogValueChangedAnalytics: Boolean,
        optionalChangeMap: Map<String, Int>
    ) {
        if (tripOptionsEnumOptional.isPresent) {
            when (tripOptionsEnumOptional.orNull()) {
                TripOptionsEnum.NIGHT_MODE -> {
                    tripOptions.setNightModeEnabledAndUpdatePreferences(newValue)
                    eventRelay.accept(LiveTripEvent.ViewModel.TripOptions.SwitchTheme)
                }
                TripOptionsEnum.SATELLITE -> {
                    tripOptions.setSatelliteMapAndUpdatePreferences(newValue)
                    // The manager gets the value read back from tripOptions, not newValue
                    // directly.
                    liveTripManager.showSatelliteMap(tripOptions.satelliteMap)
                }
                TripOptionsEnum.SHOW_CALORIES -> {
                    tripOptions.setShowingCaloriesAndUpdatePreferences(newValue)
                    liveTripManager.setShowingCalories(tripOptions.showingCalories)
                }
                TripOptionsEnum.AUDIO_CUE -> {
                    tripOptions.setAudioCueEnabledAndUpdatePreferences(newValue)
                    // Resume or pause on toggle
                    if (tripOptions.isAudioCueEnabled) {
                        // Toggling audio cues mid-trip resumes or pauses them in the manager right
                        // away, based on the stored flag.
                        liveTripManager.resumeAudioCuesOnEnabled()
                    } else {
                        liveTripManager.pauseAudioCuesOnDisabled()
                    }
                }
                TripOptionsEnum.LANDSCAPE -> {
                    // The orientation change is persisted first, and the view is then sent a
                    // SetScreenOrientation event built from the stored value.
                    tripOptions.setLandscapeAndUpdatePreferences(newValue)
                    eventRelay.accept(
                        LiveTripEvent.ViewModel.TripOptions.SetScreenOrientation(!tripOptions.isLandscapeOrientation)
                    )
                }
                TripOptionsEnum.INDOOR_MODE -> {
                    tripOptions.setIndoorModeAndUpdatePreferences(newValue)
                    // One tracking mode is derived from the stored indoor flag and sent to both
                    // the manager and the view, so tracking and the screen switch together.
                    val trackingMode = if (tripOptions.indoorMode) {
                        TrackingMode.INDOOR_TRACKING_MODE
                    } else {
                        TrackingMode.OUTDOOR_TRACKING_MODE
                    }

                    liveTripManager.setTrackingMode(trackingMode)
                    eventRelay.accept(LiveTripEvent.ViewModel.TripOptions.SwitchTrackingMode(trackingMode))
                }
                else -> LogUtil.e(tagLog, "problem finding trip option enum")
            }

            // Logged only for VALUE_CHANGED entries. If the enum has no analytics name,
            // logTripSettingChangedEvent receives null and logs nothing.
            if (shouldLogValueChangedAnalytics) {
                logTripSettingChangedEvent(
                    tripOptionsEnumOptional.getKtOptional()?.getAnalytics(),
                    newValue
                )
            }

            // Update the trip options bundle in the state handler
            stateHandler.tripOptionsBundle = tripOptions.toBundle()
        }
    }

    // endregion LiveTripEvent.View handlers

    private fun setDataFromLaunchIntent(launchIntentData: LiveTripLaunchData) {
        // Copies the launch flags and request options into stateHandler. From there
        // handleViewInForeground, startTrip and handleStartTripRequest read them, and they clear
        // the start and stop flags once used.
        stateHandler.apply {
            shouldStartNewTrip = launchIntentData.isStartNewTrip
            shouldStopCurrentTrip = launchIntentData.isStopCurrentTrip
            startTripRequestOptions = launchIntentData.tripRequestOptions
        }
        updateTripOptionsBasedOnLaunchData()
    }

    /**
     * Checks run in a fixed order: a pending start request wins, then recovery of a trip already
     * saved, and otherwise the active trip is restored. For example, with no start request, status
     * POST_TRACK and isShowingTripComplete false, recoverSavedTrip runs.
     */
    private fun handleViewInForeground() {
        if (stateHandler.shouldStartNewTrip) {
            handleStartTripRequest()
        } else if (tripAlreadySaved()) {
            logW(
                this,
                "Non-standard code path. Trace: ${Thread.currentThread().stackTrace}"
            )
            recoverSavedTrip()
        } else {
            disposables.add(
                liveTripManager.restoreActiveTrip()
                    .subscribe({
                        // A pending stop request is acted on only after restoreActiveTrip reports
                        // success. If the restore fails, the error is logged and the trip is not
                        // stopped here.
                        if (stateHandler.shouldStopCurrentTrip) {
                            handleStopTripRequest()
                        }
                    }) { logE(this, "Error restoring active trip", it) }
            )
        }
    }

    private fun handleStartTripRequest() {
        // Request options reach the manager before either branch, including when the trip is only
        // shown as paused.
        liveTripManager.updateStartTripRequestOptions(stateHandler.startTripRequestOptions)
        // A trip that is already paused or suspended is shown as paused instead of being started
        // again.
        if (isTripPausedOrSuspended()) {
            logW(
                this,
                "Showing trip paused. Live trip status: ${liveTripManager.tripStatus}. " +
                        "This is not a standard execution path. " +
                        "Trace:${Thread.currentThread().stackTrace}"
            )
            showTripPaused()
        } else {
            startTrip()
        }
    }

    private fun handleStopTripRequest() {
        // The flag is cleared before stopping, so a later restore does not issue a second stop.
        stateHandler.shouldStopCurrentTrip = false
        stopTrip()
    }

    private fun handleTripStop() {
        logButtonPressed(LiveTripButtonType.STOP)
        // If the manager reports an incomplete virtual race, the confirmation dialog's answer
        // decides whether to stop. With no such race, the trip stops at once.
        disposables.add(
            liveTripManager.incompleteVirtualRace().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { virtualRace ->
                    if (virtualRace.isPresent) {
                        requestDiscardVirtualRaceConfirmation(virtualRace.get())
                    } else {
                        stopTrip()
                    }
                },
                { throwable -> LogUtil.e(tagLog, "Error handling stop trip", throwable) }
            )
        )
    }

    private fun handleTripDiscarded(event: LiveTripEvent.View.LiveTrip.TripDiscarded) {
        disposables.add(
            tempActiveTripDataStore
                .getTripBy(event.tripUuid, event.tripId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { trip -> eventRelay.accept(LiveTripEvent.ViewModel.LiveTrip.TripDiscarded(trip)) }
                ) { throwable ->
                    logE(this, "Error loading trip from cache/database", throwable)
                    // Still report the discard, without a trip
                    eventRelay.accept(LiveTripEvent.ViewModel.LiveTrip.TripDiscarded(null))
                }
        )
    }

    private fun showTripPaused() {
        // Guarded by isShowingTripPaused, so this call, the status poll and the start path can all
        // request it without emitting twice.
        if (!stateHandler.isShowingTripPaused) {
            stateHandler.isShowingTripPaused = true
            eventRelay.accept(LiveTripEvent.ViewModel.LiveTrip.ShowTripPaused)
        }
    }

    private fun showTripResumed() {
        // Emits only when the paused state is showing, which matches the guard in showTripPaused.
        if (stateHandler.isShowingTripPaused) {
            stateHandler.isShowingTripPaused = false
            eventRelay.accept(LiveTripEvent.ViewModel.LiveTrip.ShowTripResumed)
        }
    }

    private fun startTrip() {
        with(liveTripManager) {
            // shouldStartNewTrip is passed to the manager and then cleared, so a later foreground
            // does not start again. The trip id is stored as -1 when absent, and recoverSavedTrip
            // later passes that stored value to loadCrashedTrip.
            startTrip(stateHandler.shouldStartNewTrip)
            stateHandler.shouldStartNewTrip = false

            stateHandler.currentTripId =
                if (currentTripId.isPresent) {
                    currentTripId.get()
                } else {
                    -1
                }
        }
    }

    private fun stopTrip() {
        // Every stop path in this class calls the manager with true.
        liveTripManager.stopTrip(true)
    }

    /**
     * Logs the press, tells the manager, and shows the banner at once instead of waiting for the
     * next status poll. The guard keeps the poll from emitting a second ShowTripPaused.
     */
    private fun pauseTrip() {
        logButtonPressed(LiveTripButtonType.PAUSE)
        liveTripManager.pauseResumeTrip(false)
        showTripPaused()
    }

    /**
     * Logs the press, calls the manager, and hides the banner immediately. The guard prevents a
     * duplicate ShowTripResumed from the poll.
     */
    private fun resumeTrip() {
        logButtonPressed(LiveTripButtonType.RESUME)
        liveTripManager.pauseResumeTrip(false)
        showTripResumed()
    }

    /**
     * Looks up the completed trip by uuid and id off the main thread. If the lookup fails, the
     * error is only logged and no TripSaved event is emitted.
     */
    private fun fetchTripFromLocalStorage(event: LiveTripEvent.View.LiveTrip.TripCompleted) {
        disposables.add(
            tempActiveTripDataStore
                .getTripBy(event.tripUuid, event.tripId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { trip ->
                        eventRelay.accept(
                            LiveTripEvent.ViewModel.LiveTrip.TripSaved(trip)
                        )
                    }
                ) { throwable ->
                    logE(this, "Error loading trip from cache/database", throwable)
                }
        )
    }

    /**
     * True when the manager is in POST_TRACK but this ViewModel has not delivered TripStopped,
     * meaning the trip ended without the complete screen being shown.
     */
    private fun tripAlreadySaved(): Boolean {
        return liveTripManager.tripStatus == Status.POST_TRACK &&
                !stateHandler.isShowingTripComplete
    }

    /**
     * A trip that is found is stored for later lookups. TripAlreadySaved is emitted with the
     * optional whether or not it holds a trip.
     */
    private fun recoverSavedTrip() {
        val trip = liveTripManager.loadCrashedTrip(stateHandler.currentTripId)
        if (trip.isPresent) {
            tempActiveTripDataStore.store(trip.get())
        }
        eventRelay.accept(LiveTripEvent.ViewModel.LiveTrip.TripAlreadySaved(trip))
    }

    private fun saveCameraStatusUpdate() {
        // Copied into a local val so the null check smart-casts; the mutable field could not be
        // smart-cast.
        val creator = cameraStatusUpdateCreator
        if (creator != null) {
            disposables.add(
                getCurrentTrip()
                    .flatMapMaybe { trip -> creator.createNewCameraStatusUpdate(trip) }
                    .subscribe(
                        { eventRelay.accept(LiveTripEvent.ViewModel.PhotoSaved) },
                        { LogUtil.e(tagLog, "Error saving camera status update", it) }
                    )
            )
        } else {
            logE(this, "Can not create status update. Creator is null")
        }
    }

    private fun isTripPausedOrSuspended(): Boolean {
        return (liveTripManager.tripStatus == Status.PAUSED) ||
                (liveTripManager.tripStatus == Status.SUSPENDED)
    }

    /**
     * An absent trip id is logged and filtered into an empty result. The database lookup runs on
     * the io scheduler, and a null row completes empty. Any empty outcome becomes a Single error
     * of IllegalStateException, which saveCameraStatusUpdate logs.
     */
    private fun getCurrentTrip(): Single<Trip> {
        return Maybe
            .fromCallable { liveTripManager.currentTripId }
            .doOnSuccess {
                if (!it.isPresent) {
                    logE(this, "Current trip id not present in liveTripManager")
                }
            }
            .filter { it.isPresent }
            .map { tripId -> tripId.get() }
            .flatMap { id ->
                Maybe
                    .create<Trip> { emitter ->
                        val trip = dbManager.getTripByInternalId(id)
                        trip?.let { emitter.onSuccess(it) }
                        // After onSuccess, the Maybe ignores this onComplete. Without a row, it
                        // ends the Maybe empty.
                        emitter.onComplete()
                    }
                    .subscribeOn(Schedulers.io())
            }
            .switchIfEmpty(Single.error(IllegalStateException("Current trip not available")))
    }

    private fun updateTripOptionsBasedOnLaunchData() {
        // A bundle saved in stateHandler takes precedence over values built from preferences
        // alone.
        stateHandler.tripOptionsBundle?.let {
            tripOptions = TripOptions(
                prefManager,
                audioCueSettings,
                currentTrackingSettings,
                it
            )
        }
        tripOptions.apply {
            // Audio-cue visibility follows the request options. Indoor mode is hidden only when
            // virtualEventUUID is non-null and non-empty.
            setAudioCueHidden(stateHandler.startTripRequestOptions.isAudioCueHidden)
            val virtualEventUUID = stateHandler.startTripRequestOptions.virtualEventUUID
            setIndoorModeHidden(virtualEventUUID != null && virtualEventUUID.isNotEmpty())
        }
    }

    private fun requestDiscardVirtualRaceConfirmation(virtualRaceIncompleteDto: VirtualRaceIncompleteDto) {
        // A result of true only logs. A result of false stops the trip. With no handler set,
        // nothing happens and the trip keeps running.
        virtualRaceDiscardHandler?.showConfirmation(virtualRaceIncompleteDto)
            ?.observeOn(
                AndroidSchedulers.mainThread()
            )
            ?.subscribe(
                { discard ->
                    when (discard) {
                        true -> LogUtil.i(tagLog, "dialog dismissed: nothing to do")
                        false -> {
                            stopTrip()
                        }
                    }
                }
            ) { throwable -> LogUtil.e(tagLog, "Error in event subscription", throwable) }
            ?.also { disposables.add(it) }
    }

    private fun requestDiscardActivityConfirmation() {
        // Back does nothing here unless the manager requires confirmation. On confirmation, the
        // current trip is read into the TripDiscarded event before discardTrip runs.
        if (liveTripManager.needsDiscardConfirmation()) {
            activityDiscardHandler
                ?.showConfirmation()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { discardConfirmed ->
                        if (discardConfirmed) {
                            eventRelay.accept(
                                LiveTripEvent
                                    .ViewModel
                                    .LiveTrip
                                    .TripDiscarded(liveTripManager.currentTrip.orNull())
                            )
                            liveTripManager.discardTrip()
                        }
                    }
                ) { throwable -> LogUtil.e(tagLog, "error in subscription", throwable) }?.also {
                    disposables.add(it)
                }
        }
    }

    private fun logButtonPressed(buttonType: LiveTripButtonType) {
        val event = ActionEventNameAndProperties.TrackingScreenButtonPressed(
            buttonType = buttonType.getAnalytics()
        )
        // Sends the press with the button's analytics name through the external event logger.
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logSwipeEvent(from: String, to: String) {
        // Both values become null when the manager's optionals are empty, and they are passed to
        // the event as they are.
        val mode = liveTripManager.trackingMode.getKtOptional()?.trackingModeName
        val workoutType = liveTripManager.currentTrip.getKtOptional()?.tripWorkoutAnalyticsProvider?.workoutCategory?.analyticName
        val event = ActionEventNameAndProperties.TrackingScreenViewChanged(from, to, workoutType, mode)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logTripSettingChangedEvent(settingType: String?, newValue: Boolean) {
        // A null setting type sends no event. Otherwise the boolean is sent as "On" or "Off".
        settingType?.let {
            val value = if (newValue) "On" else "Off"
            val event = ActionEventNameAndProperties.MidTripSettingChanged(
                    settingType = it,
                    newValue = value
            )
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }
}
