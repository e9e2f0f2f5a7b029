/*
 * Drives a screen that edits a single workout. View events arrive through init and
 * processViewEvent sends each one to a handler. Each handler changes the held Workout and then
 * pushes a matching CustomWorkoutsViewModelEvent to the relay that viewModelEvents exposes. On the
 * first resume the workout is either loaded by id or created new with an optional seed interval,
 * and shouldLoadWorkout stops later resumes from doing that again. Saving first sends the workout
 * to the repository to get a server UUID, then persists it locally. Every Rx subscription is
 * collected in one CompositeDisposable, which onCleared disposes.
 */
package com.ixmevel.callevel.training

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.stats.StatsSettings
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.ixmevel.callevel.training.customWorkout.CustomWorkoutCTA
import com.ixmevel.callevel.training.customWorkout.CustomWorkoutsViewEvent
import com.ixmevel.callevel.training.customWorkout.CustomWorkoutsViewModelEvent
import com.ixmevel.callevel.training.customWorkout.repositories.CustomWorkoutsRepository
import com.ixmevel.callevel.trips.training.model.DistanceInterval
import com.ixmevel.callevel.trips.training.model.IntervalCreationException
import com.ixmevel.callevel.trips.training.IntervalFactory
import com.ixmevel.callevel.trips.training.model.IntervalPace
import com.ixmevel.callevel.trips.training.model.Interval_Old
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel that interacts with [CustomWorkoutsRepository] and [WorkoutsPersistor] to
 * create/update(add/delete/swap etc) a CustomWorkout/Workout.
 */
class EditWorkoutViewModel(
    private val customWorkoutsRepository: CustomWorkoutsRepository,
    private val eventLogger: EventLogger,
    private val workoutsPersistor: WorkoutsPersistor,
    private val statsSettings: StatsSettings,
    private val currentTrackingSettings: CurrentTrackingSettings
) : ViewModel() {

    /**
     * The workout being edited. It stays null until the load or create call delivers it, and every
     * edit handler does nothing while it is null.
     */
    private var workout: Workout? = null
    /**
     * Set to true only in createCustomWorkout. It gates deleteCreatedWorkout and the
     * tracking-settings update after a successful save.
     */
    private var workoutCreated: Boolean = false
    /**
     * A PublishRelay delivers events only to subscribers present at emission time, with no replay,
     * and it never terminates.
     */
    private val viewModelEventRelay = PublishRelay.create<CustomWorkoutsViewModelEvent>()

    /**
     * Observable that emits various ViewModelEvents when custom workouts are created/updated.
     */
    val viewModelEvents: Observable<CustomWorkoutsViewModelEvent> = viewModelEventRelay
    /**
     * Exposes the same relay under a second name, so both properties deliver identical events.
     */
    val events: Observable<CustomWorkoutsViewModelEvent> = viewModelEvents

    /**
     * Holds every subscription made in this class so that onCleared can dispose all of them at
     * once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts true so the first resume loads or creates the workout. Both of those calls clear it
     * before their async work starts.
     */
    private var shouldLoadWorkout: Boolean = true

    override fun onCleared() {
        logD(this, "onCleared!")
        // Disposing before calling super stops pending load, save and delete callbacks from
        // touching this ViewModel after it is cleared.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * To initialize the [EditWorkoutViewModel] by subscribing to [CustomWorkoutsViewEvent]
     */
    fun init(viewEvents: Observable<CustomWorkoutsViewEvent>) {
        logD(this, "init!")
        // An error in the view-event stream is only logged. Under Rx rules that error ends the
        // subscription, so no further view events are processed after it.
        disposables.add(
            viewEvents
                .subscribeOn(Schedulers.io())
                .subscribe({ viewEvent ->
                    processViewEvent(viewEvent)
                }, { error ->
                    logE(this, "Error in view event subscription", error)
                })
        )
    }

    /**
     * To process the view event coming from UI and invoke appropriate API
     */
    private fun processViewEvent(viewEvent: CustomWorkoutsViewEvent) {
        logD(this, "processViewEvent: $viewEvent!")
        // Both resume events log a screen view every time. Only a resume that still sees
        // shouldLoadWorkout as true starts a load or a create. Every other event forwards its
        // payload to the matching handler.
        when (viewEvent) {
            is CustomWorkoutsViewEvent.ViewResumedGetCustomWorkout -> {
                viewResumed()
                if (shouldLoadWorkout) {
                    getCustomWorkout(viewEvent.workoutId)
                }
            }
            is CustomWorkoutsViewEvent.ViewResumedCreateCustomWorkout -> {
                viewResumed()
                if (shouldLoadWorkout) {
                    createCustomWorkout(viewEvent.time, viewEvent.distance)
                }
            }
            is CustomWorkoutsViewEvent.SaveCustomWorkout -> saveCustomWorkout(viewEvent.workoutName)
            is CustomWorkoutsViewEvent.DeleteCreatedWorkout -> deleteCreatedWorkout()
            is CustomWorkoutsViewEvent.DeleteCustomWorkout -> deleteCustomWorkout()
            is CustomWorkoutsViewEvent.SetRepetition -> setRepetition(viewEvent.workoutRepetition)
            is CustomWorkoutsViewEvent.AddInterval -> addInterval(viewEvent.interval)
            is CustomWorkoutsViewEvent.EditInterval -> editInterval(viewEvent.intervalId, viewEvent.newSerializedInterval)
            is CustomWorkoutsViewEvent.DeleteInterval -> deleteInterval(viewEvent.intervalId)
            is CustomWorkoutsViewEvent.SwapIntervalPosition -> swapIntervalPosition(viewEvent.startPosition, viewEvent.endPosition)
            is CustomWorkoutsViewEvent.SetWorkoutName -> setWorkoutName(viewEvent.workoutName)
            is CustomWorkoutsViewEvent.AddWarmup -> addWarmupInterval(viewEvent.interval)
            is CustomWorkoutsViewEvent.AddCooldown -> addCooldownInterval(viewEvent.interval)
        }
    }

    private fun viewResumed() {
        ViewEventNameAndProperties.CustomWorkoutDetailsScreenViewed().apply {
            eventLogger.logEventExternal(name, properties)
        }
    }

    /**
     * Edits an existed custom interval from the list
     *
     * @param intervalId interval id
     * @param newSerializedInterval serialized interval
     */
    private fun editInterval(intervalId: Int, newSerializedInterval: String) {
        // When deserialize gives null, nothing is replaced and no event is emitted.
        IntervalFactory.deserialize(newSerializedInterval)?.let {
            workout?.run {
                replaceInterval(intervalId, it)
                // The index is looked up after the replacement by searching for the new interval.
                // The event therefore carries that interval's position in the current list.
                val idx = intervalList.indexOf(it)
                viewModelEventRelay.accept(CustomWorkoutsViewModelEvent.IntervalEdited(this, idx))
            }
        }
    }

    /**
     * Deletes a custom interval
     *
     * @param intervalID interval identifier
     */
    private fun deleteInterval(intervalID: Int) {
        workout?.let {
            // The index is read before deleting so the event reports the position the interval
            // held. The event is emitted even when no interval matched the number and nothing was
            // deleted.
            val oldInterval = it.getIntervalByNumber(intervalID)
            val idx = it.intervalList.indexOf(oldInterval)
            if (oldInterval != null) it.deleteInterval(oldInterval)
            viewModelEventRelay.accept(CustomWorkoutsViewModelEvent.IntervalDeleted(it, idx))
        }
    }

    /**
     * Swap interval position in the existing list
     *
     * @param startPosition start position
     * @param endPosition end position
     */
    private fun swapIntervalPosition(startPosition: Int, endPosition: Int) {
        workout?.let {
            // Delegates the reorder to Workout and echoes both positions back so the UI can move
            // the row.
            it.swapIntervalPosition(startPosition, endPosition)
            viewModelEventRelay.accept(
                CustomWorkoutsViewModelEvent.SwapIntervalPosition(
                    it,
                    startPosition,
                    endPosition
                )
            )
        }
    }

    /**
     * Set custom workout name
     *
     * @param workoutName workout name
     */
    private fun setWorkoutName(workoutName: String) {
        // Name and repetition changes emit no event. They only live on the held workout until a
        // save persists them.
        workout?.let {
            it.setName(workoutName)
        }
    }

    /**
     * Set number of time workout will be repeated
     *
     * @param workoutRepetition
     */
    private fun setRepetition(workoutRepetition: WorkoutRepetition) {
        workout?.let {
            it.repetition = workoutRepetition
        }
    }

    /**
     * saves a custom workout
     *
     * @param workoutName workout name
     */
    private fun saveCustomWorkout(workoutName: String) {

        // A save that arrives before load or create has finished is ignored. The name passed here
        // overrides any name set earlier through setWorkoutName.
        val _workout = workout ?: return
        _workout.setName(workoutName)

        // A workout with no intervals is never sent to the repository. The UI receives
        // SaveWithNoInterval instead.
        if (_workout.intervalList.isEmpty()) {
            viewModelEventRelay.accept(CustomWorkoutsViewModelEvent.SaveWithNoInterval)
            return
        }

        // The steps run in order: the repository returns a server UUID, which is stored on the
        // workout before the local persist, so the local record carries it. If either step fails,
        // the error is only logged and no event reaches the UI.
        val disposable = customWorkoutsRepository.saveCustomWorkout(_workout)
            .flatMapCompletable { serverUUID ->
                _workout.setServerWorkoutUUID(serverUUID)
                workoutsPersistor.saveWorkoutRx(_workout)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                logD(_workout, "Workout saved successfully!")
                logCustomWorkoutSave(_workout)
                // Only a newly created workout becomes the current tracking workout, and the
                // target-pace workout is cleared along with it.
                if (workoutCreated) {
                    currentTrackingSettings.setCurrentWorkoutId(_workout.id)
                    currentTrackingSettings.clearTargetPaceWorkout()
                }
                // The !! depends on the UUID having been set in the flatMapCompletable step above.
                viewModelEventRelay.accept(
                    CustomWorkoutsViewModelEvent.CreateCustomWorkoutSuccess(
                        _workout.getServerWorkoutUUID()!!
                    )
                )
            }, { cause ->
                logE(_workout, "failed to create the custom workout", cause)
            })
        disposables.add(disposable)
    }

    /**
     * create a Custom Workout
     *
     * @param time
     * @param distance
     */
    private fun createCustomWorkout(time: Int, distance: Int) {
        logD(this, "creating Custom Workout!")
        // Setting `shouldLoadWorkout` to false makes sure that a later view resume
        // won't re-create the workout.
        shouldLoadWorkout = false

        // On success the new workout is stored and seeded on the main thread. On failure the error
        // is only logged, workout stays null, and every later edit becomes a no-op.
        val disposable = workoutsPersistor.createNewWorkoutRx(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ workout ->
                logD(this, "workout created successfully!")
                this.workout = workout
                // Marks the workout as newly created rather than an existing one being edited.
                this.workoutCreated = true
                // Seeds the new workout from the time or distance the screen was opened with.
                createInterval(time, distance)
            }, { cause ->
                logE(this, "failed to create workout", cause)
            })
        disposables.add(disposable)
    }

    /**
     * create an interval
     *
     * @param time
     * @param distance
     */
    private fun createInterval(time: Int, distance: Int) {
        // A value of -1 marks time or distance as absent, and time wins when both are given. For
        // example, time 300 with distance 5000 gives a steady 300-second interval and the distance
        // is ignored. Both set to -1 gives no seed interval.
        var initialInterval: Interval_Old? = null
        try {
            initialInterval = if (time != -1) {
                val seconds = Time(time.toDouble(), Time.TimeUnits.SECONDS)
                IntervalFactory.create(
                    seconds.getTimeMagnitude(Time.TimeUnits.SECONDS),
                    Time.TimeUnits.SECONDS,
                    IntervalPace.STEADY
                )
            } else if (distance != -1) {
                // Meters are converted to the unit the stats settings choose. For example, 5000 m
                // becomes a 5 km interval when metric, or about 3.11 miles otherwise.
                val meters = Distance(distance.toDouble(), Distance.DistanceUnits.METERS)
                if (statsSettings.isMetric) {
                    IntervalFactory.create(
                        meters.getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS),
                        Distance.DistanceUnits.KILOMETERS,
                        IntervalPace.STEADY
                    )
                } else {
                    IntervalFactory.create(
                        meters.getDistanceMagnitude(Distance.DistanceUnits.MILES),
                        Distance.DistanceUnits.MILES,
                        IntervalPace.STEADY
                    )
                }
            } else {
                null
            }
        } catch (cause: IntervalCreationException) {
            // A creation failure leaves initialInterval null. The finally block below still runs,
            // so the workout is loaded without a seed.
            logE(this, "error in creating interval!", cause)
        } finally {
            // The finally block runs after success and after IntervalCreationException alike, so
            // the screen always receives LoadCustomWorkout. Inside run, addInterval resolves to
            // the Workout's own method, so no IntervalAdded event is emitted for the seed.
            workout?.run {
                initialInterval?.let {
                    addInterval(it)
                }
                viewModelEventRelay.accept(
                    CustomWorkoutsViewModelEvent.LoadCustomWorkout(
                        this
                    )
                )
            }
        }
    }

    /**
     * get a Custom Workout
     *
     * @param workoutId
     */
    private fun getCustomWorkout(workoutId: Long) {
        logD(this, "getting Custom Workout!")
        // Setting `shouldLoadWorkout` to false makes sure that a later view resume
        // won't load the workout again.
        shouldLoadWorkout = false
        // On success the loaded workout is stored and LoadCustomWorkout is emitted. workoutCreated
        // stays false, so this workout counts as an existing one.
        val disposable = workoutsPersistor.getWorkoutByIdRx(workoutId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ workout ->
                logD(this, "get workout successfully!")
                this.workout = workout
                viewModelEventRelay.accept(CustomWorkoutsViewModelEvent.LoadCustomWorkout(workout))
            }, { cause ->
                logE(this, "failed to get workout", cause)
            })
        disposables.add(disposable)
    }

    /**
     * delete a Custom Workout
     */
    private fun deleteCreatedWorkout() {
        // Removes only a workout this ViewModel created. For a loaded workout it does nothing and
        // emits no event. With no observeOn, the success event is emitted on whichever thread the
        // delete completes on.
        if (workoutCreated) {
            workout?.let {
                val disposable = workoutsPersistor.deleteWorkoutByID(it.id)
                    .subscribe({
                        logD(this, "workout deleted successfully!")
                        viewModelEventRelay.accept(CustomWorkoutsViewModelEvent.DeleteCustomWorkoutSuccess)
                    }, { cause ->
                        logE(this, "failed to delete workout", cause)
                    })
                disposables.add(disposable)
            }
        }
    }

    /**
     * delete a Custom Workout
     */
    private fun deleteCustomWorkout() {
        // Deletes the workout however it was obtained. Unlike deleteCreatedWorkout, it logs a
        // delete button event before emitting success.
        workout?.let {
            val disposable =  workoutsPersistor.deleteWorkoutByID(it.id)
                .subscribe({
                    logD(this, "workout deleted successfully!")
                    logWorkoutDeleted(it)
                    viewModelEventRelay.accept(CustomWorkoutsViewModelEvent.DeleteCustomWorkoutSuccess)
                }, { cause ->
                    logE(this, "failed to delete workout", cause)
                })
            disposables.add(disposable)
        }
    }

    /**
     * Adds a custom warmup interval to be run
     *
     * @param interval interval to be added, or null for none.
     */
    private fun addWarmupInterval(interval: Interval_Old?) {
        workout?.let {

            // Maps a Kotlin null to Guava's absent Optional, which is what Workout takes to mean
            // no warmup.
            val optionalInterval: Optional<Interval_Old> =
                if (interval == null) Optional.absent() else Optional.of(interval)

            it.addWarmupInterval(optionalInterval)
            viewModelEventRelay.accept(CustomWorkoutsViewModelEvent.WarmupIntervalAdded(it))
        }
    }

    /**
     * Adds a custom cool down interval to be run
     *
     * @param interval cool down interval to be added, or null for none.
     */
    private fun addCooldownInterval(interval: Interval_Old?) {

        workout?.let {

            // Same null-to-absent mapping as the warmup, here meaning no cool down.
            val optionalInterval: Optional<Interval_Old> =
                if (interval == null) Optional.absent() else Optional.of(interval)

            it.addCoolDownInterval(optionalInterval)
            viewModelEventRelay.accept(CustomWorkoutsViewModelEvent.CooldownIntervalAdded(it))
        }
    }

    /**
     * Adds a custom [Interval_Old] to be run
     *
     * @param interval valid interval to be added.
     */
    private fun addInterval(interval: Interval_Old) {
        workout?.let {
            // Unlike the seed interval added in createInterval, this path emits IntervalAdded to
            // the UI.
            it.addInterval(interval)
            viewModelEventRelay.accept(CustomWorkoutsViewModelEvent.IntervalAdded(it))
        }
    }

    private fun logCustomWorkoutSave(workout: Workout) {
        logCustomWorkoutButtonPressedEvent(CustomWorkoutCTA.SAVE, workout)
    }

    private fun logWorkoutDeleted(workout: Workout) {
        logCustomWorkoutButtonPressedEvent(CustomWorkoutCTA.DELETE, workout)
    }

    private fun logCustomWorkoutButtonPressedEvent(cta: CustomWorkoutCTA, wk: Workout) {
        val intervalTypes: List<Interval_Old> = wk.intervalList

        // The list is classified by DistanceInterval membership. For example, two distance
        // intervals give "Distance", two non-distance intervals give "Time", and one of each gives
        // "Mix". An empty list gives "Distance", because all is true on an empty list.
        val intervalProperty = if (intervalTypes.all { it is DistanceInterval }) "Distance" else if (intervalTypes.none { it is DistanceInterval }) "Time" else "Mix"

        ActionEventNameAndProperties.CustomWorkoutDetailsScreenButtonPressed(
            cta.buttonType,
            workoutName = wk.nameInEnglish,
            intervalType = intervalProperty,
            numberOfIntervals = wk.intervalList.size,
            warmupSetting = wk.warmup.isPresent,
            cooldownSetting = wk.coolDown.isPresent,
            repetitions = if (wk.repetition.repetitions == -1) {
                "Until I Stop"
            } else {
                wk.repetition.repetitions
            }
        ).apply {
            // Sends the built event's name and properties to the event logger, as viewResumed does
            // for the screen view.
            eventLogger.logEventExternal(name, properties)
        }
    }
}
