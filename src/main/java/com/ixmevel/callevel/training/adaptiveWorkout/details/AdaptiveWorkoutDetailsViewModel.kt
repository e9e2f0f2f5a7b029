/*
 * Turns a pair of adaptive workouts into screen data and handles the screen's events. The main
 * workout backs the outdoor tab and the alternative workout backs the treadmill tab. The view
 * passes its event stream to bindToViewEvents and gets the output relay back. processViewEvent
 * then sends each event to a handler, and the handlers emit navigation or data events on that
 * relay. SetWorkouts must come before any event that reads either workout, because both are
 * lateinit. Trip and workout lookups are async, are held in one CompositeDisposable, and are
 * dropped when the view model is cleared.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.details

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.adaptiveWorkout.AdaptiveWorkoutPlanSettings
import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistor
import com.ixmevel.callevel.training.io.sync.TripSync
import com.ixmevel.callevel.training.paceAcademy.model.IntervalSet
import com.ixmevel.callevel.training.adaptiveWorkout.details.IAdaptiveWorkoutUtils
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.ixmevel.callevel.trips.training.model.DisplayableInterval
import com.ixmevel.callevel.trips.training.model.Interval_Old
import com.ixmevel.callevel.trips.util.TreadmillSettings
import com.ixmevel.callevel.ui.StringResource
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Holds the two workouts, the selected tab and the plan name as mutable state. Handlers read this
 * state when the view triggers them, so the result of an action depends on the last SetWorkouts
 * and OnTabSelected events received.
 */
class AdaptiveWorkoutDetailsViewModel(
    private val currentTrackingSettings: CurrentTrackingSettings,
    private val rxWorkoutPlanSettings: RxWorkoutPlanSettings,
    private val adaptiveWorkoutPlanSettings: AdaptiveWorkoutPlanSettings,
    private val adaptiveWorkoutsPersistor: AdaptiveWorkoutsPersistor,
    private val eventLogger: EventLogger,
    private val adaptiveWorkoutUtils: IAdaptiveWorkoutUtils,
    private val tripsPersister: TripsPersister,
    private val treadmillSettings: TreadmillSettings,
    private val tripSync: TripSync
) : ViewModel() {

    /**
     * Set only by setWorkouts. Any read before that throws UninitializedPropertyAccessException,
     * and logButtonClick, setWorkoutSharedPrefs and fetchWorkoutStateInfo all read it.
     */
    private lateinit var mainWorkout: IDisplayableAdaptiveWorkout
    /**
     * Shown on the treadmill tab and returned by getSelectedAdaptiveWorkout while that tab is
     * selected. Like mainWorkout, it must be set through setWorkouts before use.
     */
    private lateinit var alternativeWorkout: IDisplayableAdaptiveWorkout
    private val disposables = CompositeDisposable()
    /**
     * Output channel returned by bindToViewEvents. A PublishRelay delivers only to observers
     * subscribed at the moment of accept and never emits an error, so nothing emitted before the
     * view subscribes is replayed.
     */
    private val eventRelay: PublishRelay<AdaptiveWorkoutDetailsEvents.ViewModel> =
        PublishRelay.create<AdaptiveWorkoutDetailsEvents.ViewModel>()

    /**
     * Starts on the outdoor tab, so trip actions use mainWorkout until an OnTabSelected event
     * changes it.
     */
    private var selectedAdaptiveWorkoutTab: AdaptiveWorkoutTabEnum = AdaptiveWorkoutTabEnum.OUTDOOR_TAB

    /**
     * Kept across SetWorkouts events whose plan title is empty, so a later call without a name
     * still shows the earlier one.
     */
    private var planName : String = ""

    /**
     * Builds at most three interval sets in display order: an optional warmup, the main set
     * (always added), and an optional cooldown. Each set is then wrapped in view data whose
     * sub-intervals carry the target pace or speed and the duration from adaptiveWorkoutUtils.
     * Optional titles, colours and pace text override only the fields that are present. A null
     * argument throws at the !! dereference.
     */
    private fun buildIntervalSets(adaptiveWorkout: IDisplayableAdaptiveWorkout?): List<AdaptiveWorkoutIntervalViewData> {
        val intervalSets: MutableList<IntervalSet> = ArrayList()

        // Warmup
        val warmup = adaptiveWorkout!!.warmup
        if (warmup.isPresent) {
            // Wrapped in a mutable list so the single warmup interval can be swapped for a titled
            // copy below.
            val warmupIntervalList: MutableList<DisplayableInterval> = ArrayList(listOf(warmup.get()))
            val warmupIntervalSetBuilder = IntervalSet.builder()
                .subIntervals(warmupIntervalList)
                .isWarmupOrCooldown(true)

            val warmupIntervalSetTitle = Optional.fromNullable(adaptiveWorkout.warmupIntervalSetTitle)
            if (warmupIntervalSetTitle.isPresent) {
                warmupIntervalSetBuilder.title(StringResource(warmupIntervalSetTitle.get()))
            }
            val warmupIntervalTitle = Optional.fromNullable(adaptiveWorkout.warmupIntervalTitle)
            if (warmupIntervalTitle.isPresent) {
                // subIntervals is set again after the swap, so the built set gets the titled
                // interval whether or not the builder kept a reference to the list.
                warmupIntervalList[0] = setIntervalTitle(warmupIntervalList[0],warmupIntervalTitle.get())
                warmupIntervalSetBuilder.subIntervals(warmupIntervalList)
            }
            val warmupIntervalBackgroundColor = Optional.fromNullable(adaptiveWorkout.warmupIntervalBackgroundColor)
            if (warmupIntervalBackgroundColor.isPresent) {
                warmupIntervalSetBuilder.backgroundColor(warmupIntervalBackgroundColor.get())
            }
            intervalSets.add(warmupIntervalSetBuilder.build())
        }

        // A new ArrayList, so replacing entries below leaves the workout's own
        // displayableIntervalList untouched. Index 0 is the main effort interval.
        val mainIntervalList: MutableList<DisplayableInterval> = ArrayList(adaptiveWorkout.displayableIntervalList)
        // With an empty list the title step is skipped, and the main set is still built with no
        // sub-intervals.
        if (mainIntervalList.size > 0) {
            val mainIntervalTitle = Optional.fromNullable(adaptiveWorkout.mainIntervalTitle)
            if (mainIntervalTitle.isPresent) {
                mainIntervalList[0] = setIntervalTitle(mainIntervalList[0],mainIntervalTitle.get())
            }
        }

        // Recovery is an optional interval but it exists in the list only if it is present.
        if (mainIntervalList.size > 1) {
            // Title and pace text are applied one after the other to the same working copy, then
            // written back to index 1. Entries after index 1 keep their original values.
            var recoveryInterval = mainIntervalList[1]
            val recoveryIntervalTitle = Optional.fromNullable(adaptiveWorkout.recoveryIntervalTitle)
            if (recoveryIntervalTitle.isPresent) {
                recoveryInterval = setIntervalTitle(recoveryInterval,recoveryIntervalTitle.get())
            }
            val recoveryIntervalPaceText = Optional.fromNullable(adaptiveWorkout.recoveryIntervalPaceText)
            if (recoveryIntervalPaceText.isPresent) {
                recoveryInterval = setIntervalTargetPaceText(recoveryInterval,recoveryIntervalPaceText.get())
            }
            mainIntervalList[1] = recoveryInterval
        }

        // The set's repetition count is one more than the workout's stored value. For example, a
        // stored repetitions of 3 gives a main set that repeats 4 times.
        val mainIntervalSetBuilder = IntervalSet.builder()
            .repetitions(adaptiveWorkout.repetition.repetitions + 1)
            .subIntervals(mainIntervalList)

        val mainIntervalSetTitle = Optional.fromNullable(adaptiveWorkout.mainIntervalSetTitle)
        if (mainIntervalSetTitle.isPresent) {
            mainIntervalSetBuilder.title(StringResource(mainIntervalSetTitle.get()))
        }
        val mainIntervalBackgroundColor = Optional.fromNullable(adaptiveWorkout.mainIntervalBackgroundColor)
        if (mainIntervalBackgroundColor.isPresent) {
            mainIntervalSetBuilder.backgroundColor(mainIntervalBackgroundColor.get())
        }
        intervalSets.add(mainIntervalSetBuilder.build())

        // Optional cool down
        val coolDown = adaptiveWorkout.coolDown
        if (coolDown.isPresent) {
            // Same pattern as the warmup: a mutable single-entry list so the cooldown interval can
            // be replaced with a titled copy.
            val coolDownIntervalList: MutableList<DisplayableInterval> = ArrayList(listOf(coolDown.get()))
            val coolDownIntervalSetBuilder = IntervalSet.builder()
                .subIntervals(coolDownIntervalList)
                .isWarmupOrCooldown(true)

            val coolDownIntervalSetTitle = Optional.fromNullable(adaptiveWorkout.cooldownIntervalSetTitle)
            if (coolDownIntervalSetTitle.isPresent) {
                coolDownIntervalSetBuilder.title(StringResource(coolDownIntervalSetTitle.get()))
            }
            val coolDownIntervalTitle = Optional.fromNullable(adaptiveWorkout.cooldownIntervalTitle)
            if (coolDownIntervalTitle.isPresent) {
                coolDownIntervalList[0] = setIntervalTitle(coolDownIntervalList[0],coolDownIntervalTitle.get())
                // Passed to the builder again after the replacement, matching the warmup handling.
                coolDownIntervalSetBuilder.subIntervals(coolDownIntervalList)
            }
            val coolDownIntervalBackgroundColor = Optional.fromNullable(adaptiveWorkout.cooldownIntervalBackgroundColor)
            if (coolDownIntervalBackgroundColor.isPresent) {
                coolDownIntervalSetBuilder.backgroundColor(coolDownIntervalBackgroundColor.get())
            }
            intervalSets.add(coolDownIntervalSetBuilder.build())
        }

        // Build IntervalSets View Data and return the list
        return intervalSets.map { intervalSet ->
            AdaptiveWorkoutIntervalViewData(
                intervalSet = intervalSet,
                intervals = intervalSet.subIntervals.map { interval ->
                    AdaptiveWorkoutSubIntervalViewData(
                        subInterval = interval,
                        targetPaceOrSpeed = adaptiveWorkoutUtils.getSubIntervalTargetSpeedOrPace(interval),
                        subIntervalDuration = adaptiveWorkoutUtils.getDuration(interval)
                    )
                }
            )
        }
    }

    /**
     * Emits the details twice when the workout is complete. The first emission always has
     * isScheduled false. A second one follows once the linked trip loads, with isScheduled true
     * only for an indoor trip. Both emissions reuse the same built interval data, so
     * buildIntervalSets runs once per workout per call.
     */
    private fun fetchWorkoutStateInfo() {
        val isCompleted = mainWorkout.isComplete

        // The distance title is built from the workout's total distance and its id.
        val mainWorkoutInfo = AdaptiveWorkoutInfoViewData(
            workoutDescription = mainWorkout.workoutDescription,
            intervalsDetailTitle = adaptiveWorkoutUtils.getFullDistanceString(mainWorkout.totalDistance,mainWorkout.id),
            intervals = buildIntervalSets(mainWorkout)
        )

        val alternativeWorkoutInfo = AdaptiveWorkoutInfoViewData(
            workoutDescription = alternativeWorkout.workoutDescription,
            intervalsDetailTitle = adaptiveWorkoutUtils.getFullDistanceString(alternativeWorkout.totalDistance,alternativeWorkout.id),
            intervals = buildIntervalSets(alternativeWorkout)
        )

        val workoutData = AdaptiveWorkoutViewData(
            mainWorkoutInfo = mainWorkoutInfo,
            alternativeWorkoutInfo = alternativeWorkoutInfo,
            isCompleted = isCompleted,
            isScheduled = false,
            planName = planName,
            workoutName = mainWorkout.workoutTitle
        )
        // Sent right away so the screen can render before any trip lookup finishes.
        eventRelay.accept(AdaptiveWorkoutDetailsEvents.ViewModel.AdaptiveWorkoutDetailsFetched(workoutData))

        if (isCompleted) {
            // A complete workout is expected to carry a trip UUID. If the Guava Optional is
            // absent, get() throws IllegalStateException here, before any lookup starts.
            val strUUID = mainWorkout.tripUuid.get().toString()
            disposables.add(
                tripsPersister.getTripByUUIDRx(strUUID)
                    .subscribe({ trip ->
                        // Emit again once the completed trip tells whether it was tracked indoors
                        val completedWorkoutData = AdaptiveWorkoutViewData(
                            mainWorkoutInfo = mainWorkoutInfo,
                            alternativeWorkoutInfo = alternativeWorkoutInfo,
                            isCompleted = true,
                            isScheduled = trip.trackingMode == TrackingMode.INDOOR_TRACKING_MODE,
                            planName = planName,
                            workoutName = mainWorkout.workoutTitle
                        )
                        eventRelay.accept(AdaptiveWorkoutDetailsEvents.ViewModel.AdaptiveWorkoutDetailsFetched(completedWorkoutData))
                    },
                        {
                            // On failure only a log entry is written, and the first emission with
                            // isScheduled false stays on screen.
                            logE(this, "Error getting trip id from Adaptive Workout Details")
                        }
                    )
            )
        }
    }

    /**
     * Chooses the workout that trip-related actions use. Only the treadmill tab selects the
     * alternative workout, and every other tab value falls back to mainWorkout.
     */
    private fun getSelectedAdaptiveWorkout() =
        if(selectedAdaptiveWorkoutTab == AdaptiveWorkoutTabEnum.TREADMILL_TAB) {
            alternativeWorkout
        } else {
            mainWorkout
        }

    /**
     * Emits OpenManualTrip with the internal trip id of the selected workout's trip. Nothing is
     * emitted when the view reports the trip as deleted, when the workout has no trip UUID, or
     * when the lookup fails.
     */
    private fun getTripSummaryInfo(isTripDeleted: Boolean) {
        val selectedWorkout = getSelectedAdaptiveWorkout()
        if (!isTripDeleted && selectedWorkout.tripUuid.isPresent) {
            val strUUID = selectedWorkout.tripUuid.get().toString()
            disposables.add(
                tripsPersister.getTripByUUIDRx(strUUID)
                    .subscribe({ trip ->
                        val indoor = trip.trackingMode == TrackingMode.INDOOR_TRACKING_MODE
                        eventRelay.accept(AdaptiveWorkoutDetailsEvents.ViewModel.OpenManualTrip(trip.tripId))
                    },
                        {
                            logE(this, "Error getting trip id from Adaptive Workout Details")
                        }
                    )
            )
        }
    }

    /**
     * The event always names mainWorkout's id and title, whichever tab is selected.
     */
    private fun logButtonClick(buttonType: String) {
        val workoutTrainingItem = mainWorkout.workout
        val workoutid = workoutTrainingItem.workoutUuid.toString()
        val workoutTitle = mainWorkout.workoutTitle

        val eventNameAndProperties: EventNameAndProperties =
            ActionEventNameAndProperties.AdaptiveEnrolledWorkoutDetailsScreenButtonPressed(buttonType, workoutid, workoutTitle)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties )
    }

    /**
     * Writes two events each time the view resumes. The internal view event is keyed by the
     * selected workout's plan id, and the external viewed event has no workout properties.
     */
    private fun logOnScreenViewed() {
        logViewEvent(getSelectedAdaptiveWorkout().planId)
        val eventNameAndProperties: EventNameAndProperties =
            ViewEventNameAndProperties.AdaptiveEnrolledWorkoutDetailsViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties )
    }

    /**
     * loggableId is always absent. Metadata holds the plan id under LOGGABLE_ID only when planId
     * is non-null, and otherwise it is absent too.
     */
    private fun logViewEvent(planId: String?) {
        val loggableType = Optional.of(LoggableType.ADAPTIVE_WORKOUT)
        val loggableId: Optional<MutableMap<String, String>> = Optional.absent()
        val metadata: Optional<MutableMap<String,String>> = if(planId == null) Optional.absent()
        else Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, planId))
        eventLogger.logViewEvent("app.training.adaptive-workout.detail", loggableType, loggableId, metadata)
    }

    /**
     * The shared preferences are written before OpenLogActivity is emitted, so the logging flow
     * finds mainWorkout as the current workout.
     */
    private fun onLogActivityClicked(){
        setWorkoutSharedPrefs()
        logButtonClick(AdaptiveWorkoutDetailsCTA.LOG_ACTIVITY.buttonType)
        eventRelay.accept(AdaptiveWorkoutDetailsEvents.ViewModel.OpenLogActivity)
    }

    /**
     * Loads the stored adaptive workout by the selected workout's id on the io scheduler. If
     * nothing is found, the empty result becomes an error and is only logged. On success, trips
     * are synced before OpenTripSummary is emitted with the extras from the view.
     */
    private fun onManualActivityAdded(dataTripExtras: Bundle){
        val workout = getSelectedAdaptiveWorkout()
        val adaptiveWorkout = adaptiveWorkoutsPersistor.getAdaptiveWorkoutWithBaseWorkoutId(workout.id)
            .switchIfEmpty(Single.error(Exception("Could not get adaptive workout with id: ${workout.id}")))
            .subscribeOn(Schedulers.io())

        disposables.add(
            adaptiveWorkout
                .doOnSuccess {tripSync.syncTrips()}
                .subscribe({ adaptiveWorkout ->
                    eventRelay.accept(AdaptiveWorkoutDetailsEvents.ViewModel.OpenTripSummary(adaptiveWorkout,dataTripExtras))
                }, {
                    logE(this, "Error getting adaptive workout with id=${workout.id}")
                }))

        // Runs at once on the calling thread, without waiting for the lookup above, so the workout
        // id is cleared even when the lookup later fails.
        currentTrackingSettings.clearWorkoutId()
    }

    /**
     * Has two paths. If the selected workout already has a trip, it emits
     * NavigateToActivitySummary once the trip is loaded. If not, it prepares tracking for this
     * workout and emits NavigateToStartScreen. The button type logged differs between the two
     * paths.
     */
    private fun onSelectWorkoutClicked() {
        val selectedWorkout = getSelectedAdaptiveWorkout()
        if(selectedWorkout.tripUuid != null && selectedWorkout.tripUuid.isPresent) {
            logButtonClick(AdaptiveWorkoutDetailsCTA.VIEW_ACTIVITY.buttonType)
            val uuid = selectedWorkout.tripUuid.get()
            val strUUID = uuid.toString()
            disposables.add(
                tripsPersister.getTripByUUIDRx(strUUID)
                    .subscribe({ trip ->
                        eventRelay.accept(AdaptiveWorkoutDetailsEvents.ViewModel.NavigateToActivitySummary(uuid.toString(),trip.tripId,selectedWorkout.isComplete))
                    },
                        {
                            logE(this, "Error getting trip id")
                        }
                    )
            )
        } else {
            logButtonClick(AdaptiveWorkoutDetailsCTA.SELECT_WORKOUT.buttonType)
            // Preferences and treadmill or outdoor settings are written before the navigation
            // event, so the start screen sees them. The outdoor path resets the treadmill settings
            // before applying the outdoor ones.
            setWorkoutSharedPrefs()
            if(selectedAdaptiveWorkoutTab == AdaptiveWorkoutTabEnum.TREADMILL_TAB) {
                treadmillSettings.setTreadmillSettings()
            } else {
                treadmillSettings.resetTreadmillSettings()
                treadmillSettings.setOutdoorSettings()
            }
            eventRelay.accept(AdaptiveWorkoutDetailsEvents.ViewModel.NavigateToStartScreen)
        }
    }

    /**
     * Sends mainWorkout's workout to the activity selection page whatever tab is selected. Its
     * result comes back later as SetWorkoutAsComplete.
     */
    private fun onSelectWorkoutFromHistory() {
        setWorkoutSharedPrefs()
        logButtonClick(AdaptiveWorkoutDetailsCTA.SELECT_FROM_HISTORY.buttonType)
        eventRelay.accept(AdaptiveWorkoutDetailsEvents.ViewModel.OpenActivitySelectionPage(mainWorkout.workout))
    }

    /**
     * The stored tab decides which workout the later trip actions use. Comparing names gives the
     * same result as comparing the enum values.
     */
    private fun onTabSelected(selectedTab: AdaptiveWorkoutTabEnum) {
        selectedAdaptiveWorkoutTab = selectedTab
        logButtonClick(
            if (selectedTab.name == AdaptiveWorkoutTabEnum.OUTDOOR_TAB.name) AdaptiveWorkoutDetailsCTA.OUTDOOR_TAB.buttonType
            else AdaptiveWorkoutDetailsCTA.TREADMILL_TAB.buttonType
        )
    }

    /**
     * Exhaustive dispatch over the view event types. Each branch runs on the thread the view
     * stream emits on.
     */
    private fun processViewEvent(viewEvent: AdaptiveWorkoutDetailsEvents.View) {
        when(viewEvent) {
            is AdaptiveWorkoutDetailsEvents.View.ViewResumed -> logOnScreenViewed()
            is AdaptiveWorkoutDetailsEvents.View.GetTripSummaryInfo -> getTripSummaryInfo(viewEvent.isTripDeleted)
            is AdaptiveWorkoutDetailsEvents.View.SetWorkoutAsComplete -> saveCompletedWorkout(viewEvent.tripId)
            is AdaptiveWorkoutDetailsEvents.View.ManualActivityIsAdded -> onManualActivityAdded(viewEvent.dataTripExtras)
            is AdaptiveWorkoutDetailsEvents.View.OnButtonClicked -> logButtonClick(viewEvent.buttonType)
            is AdaptiveWorkoutDetailsEvents.View.OnSelectWorkoutButtonClicked -> onSelectWorkoutClicked()
            is AdaptiveWorkoutDetailsEvents.View.SetWorkouts -> setWorkouts(viewEvent.mainWorkout,viewEvent.alternativeWorkout,viewEvent.planTitle)
            is AdaptiveWorkoutDetailsEvents.View.OnTabSelected -> onTabSelected(viewEvent.selectedTab)
            is AdaptiveWorkoutDetailsEvents.View.OnSelectWorkoutFromHistoryClicked -> onSelectWorkoutFromHistory()
            is AdaptiveWorkoutDetailsEvents.View.OnLogActivityClicked -> onLogActivityClicked()
        }
    }

    /**
     * Links an existing trip to the selected workout, but only for a tripId of 0 or more, so -1
     * skips the whole chain. The map step stamps the trip with the workout and a sync time, and
     * copies the trip UUID and start time onto the workout. Then the workout's trip UUID is
     * persisted, the trip saved, trips synced, and OpenSelectedTripSummary emitted. These steps
     * run in order, and a failure at any one skips the rest and is only logged.
     */
    private fun saveCompletedWorkout(tripId: Long) {
        if (tripId > -1L) {
            val workout = getSelectedAdaptiveWorkout()
            disposables.add(
                tripsPersister.getTripByInternalId(tripId.toString())
                    .subscribeOn(Schedulers.io())
                    .map { trip ->
                        trip.setWorkout(workout.workout)
                        // The trip and the workout are both changed on the io thread before
                        // anything is persisted. Those in-memory changes stay in place even if a
                        // later save fails.
                        trip.deviceSyncTime = Date()
                        workout.workout.tripUuid = trip.uuid
                        workout.workout.dateScheduled =  trip.displayStartTime

                        trip
                    }
                    .flatMap { trip ->
                        adaptiveWorkoutsPersistor.persistTripUUIDForWorkoutRx(workout.workout)
                            .andThen(tripsPersister.saveTripRx(trip))
                            .andThen( Completable.fromAction{tripSync.syncTrips()})
                            .andThen(Single.just(trip))
                    }
                    .subscribe({ trip ->
                        eventRelay.accept(AdaptiveWorkoutDetailsEvents.ViewModel.OpenSelectedTripSummary(trip,workout.workout))
                    }, {
                        logE(this, "Error getting trip from activity selection")
                    })
            )
        }

        // Runs on every call, including tripId -1, and does not wait for the async chain.
        currentTrackingSettings.clearWorkoutId()
    }

    /**
     * Returns a new Interval_Old seeded from the given interval with only the target pace text
     * overridden.
     */
    private fun setIntervalTargetPaceText(interval: DisplayableInterval, targetPaceText: String) : DisplayableInterval {
        return Interval_Old.builder().from(interval).targetPaceText(targetPaceText).build()
    }

    /**
     * Returns a new Interval_Old seeded from the given interval with only the title overridden,
     * wrapped as a StringResource.
     */
    private fun setIntervalTitle(interval: DisplayableInterval, title: String) : DisplayableInterval {
        return Interval_Old.builder().from(interval).title(StringResource(title)).build()
    }

    /**
     * Clears any earlier workout selection and target-pace workout, then records mainWorkout as
     * the current workout and sets its race-day flag. The treadmill tab still records
     * mainWorkout's id here.
     */
    private fun setWorkoutSharedPrefs() {
        rxWorkoutPlanSettings.clearSelectedWorkout()
        currentTrackingSettings.clearTargetPaceWorkout()
        currentTrackingSettings.currentWorkoutId = mainWorkout.workout.id
        val isRaceDay = adaptiveWorkoutUtils.isWorkoutRaceDay(mainWorkout.workout.id)
        adaptiveWorkoutPlanSettings.setAdaptiveWorkoutRaceDay(isRaceDay)
    }
    /**
     * Replaces both workouts and rebuilds the screen data at once. An empty plan name keeps the
     * previously stored name.
     */
    private fun setWorkouts(mainWorkout: DisplayableAdaptiveWorkout, alternativeWorkout: DisplayableAdaptiveWorkout, workoutPlanName: String = "") {
        this.mainWorkout = mainWorkout
        this.alternativeWorkout = alternativeWorkout
        if(workoutPlanName.isNotEmpty()) this.planName = workoutPlanName
        fetchWorkoutStateInfo()
    }

    /**
     * Errors from the view stream are logged and end this subscription, so later view events are
     * no longer handled.
     */
    private fun subscribeToViewEvents(viewEvents: Observable<AdaptiveWorkoutDetailsEvents.View>) {
        this.disposables.add(viewEvents
            .subscribe({ viewEvent ->
                processViewEvent(viewEvent)
            }, { e ->
                logE(this, "Error in view event subscription", e)
            })
        )
    }

    /**
     * Subscribes to the view events first, then returns the relay. Anything the handlers emit
     * before the caller subscribes to the returned observable is not delivered. Each call adds one
     * more view-event subscription.
     */
    fun bindToViewEvents(viewEvents: Observable<AdaptiveWorkoutDetailsEvents.View>): Observable<AdaptiveWorkoutDetailsEvents.ViewModel> {
        subscribeToViewEvents(viewEvents)

        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes every pending lookup and save chain, so none of them emits or saves
        // after this point.
        disposables.clear()
    }
}
