/*
 * Drives the interval workout screen. View events passed to initialize go to handlers that log
 * analytics, load or build a Workout, save and select it, or delete a custom workout. Results go
 * back to the screen as IntervalWorkoutViewModelEvent values on events. A workout stored under
 * workoutUuid is loaded when one is found; otherwise a new one is built from the screen's
 * IntervalWorkout. Only a newly built workout sets saveWorkout, so Start persists it but only
 * selects a loaded one. The workout and saveWorkout fields are shared by the creation callbacks
 * and the Start handler, and collectors should subscribe to events before initialize runs.
 */
package com.ixmevel.callevel.training.intervalWorkout

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.ixmevel.callevel.training.customWorkout.CustomWorkoutCTA
import com.ixmevel.callevel.training.customWorkout.repositories.CustomWorkoutsRepository
import com.ixmevel.callevel.trips.training.IntervalFactory
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.UUID

class IntervalWorkoutViewModel(
    private val eventLogger: EventLogger,
    private val workoutsPersistor: WorkoutsPersistor,
    private val currentTrackingSettings: CurrentTrackingSettings,
    private val workoutsRepository: CustomWorkoutsRepository,
    private val workoutUuid: String?
) : ViewModel() {

    /**
     * Collects the view-event, lookup or creation, and delete subscriptions.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from the container so that onCleared can stop only the view stream.
     */
    private var viewEventsDisposable: Disposable? = null

    // Where the workout settings are intended to be stored while creating the Workout
    private var workout: Workout? = null

    // Flag to decide whether to keep the workout created
    var saveWorkout: Boolean = false

    /**
     * A PublishRelay replays nothing, so an event such as WorkoutCreated that is emitted before
     * anyone subscribes to events is lost.
     */
    private val viewModelEventRelay: PublishRelay<IntervalWorkoutViewModelEvent> = PublishRelay.create()

    val events: Observable<IntervalWorkoutViewModelEvent> = viewModelEventRelay

    fun initialize(viewEvents: Observable<IntervalWorkoutViewEvent>) {
        // If a handler throws, this subscription ends in the error callback and no further view
        // events are processed.
        disposables.add(viewEvents.subscribe(
            { processViewEvent(it) },
            {
                it.printStackTrace()
                logE(this, "Error in view event subscription")
            }
        ).also { viewEventsDisposable = it })
    }

    override fun onCleared() {
        // Only the view stream is released: a delete or save the user started still finishes.
        viewEventsDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Processes the user action on this screen
     */
    private fun processViewEvent(event: IntervalWorkoutViewEvent) {
        when (event) {
            is IntervalWorkoutViewEvent.ViewCreated -> loadIntervalWorkout(event.intervalWorkout)
            is IntervalWorkoutViewEvent.StartButtonClicked -> saveWorkout()
            is IntervalWorkoutViewEvent.BackButtonClicked -> backButtonPressed()
            is IntervalWorkoutViewEvent.DeleteWorkoutConfirmed -> deleteWorkout(event.workoutUuid, event.workoutName)
        }
    }

    /**
     * The uuid comes from the confirmed event, not from the constructor's workoutUuid. The
     * analytics event is logged before the delete starts, so it is recorded even when the delete
     * fails.
     */
    private fun deleteWorkout(workoutUuid: String, workoutName: String) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.CustomWorkoutDetailsScreenButtonPressed(buttonPressed =
        CustomWorkoutCTA.DELETE.buttonType, workoutUuid = workoutUuid, workoutName = workoutName
        )
        eventLogger.logEventExternal(event.name, event.properties)
        // UUID.fromString throws on a string that is not a valid uuid, before the repository is
        // called.
        disposables.add(workoutsRepository.deleteCustomWorkout(UUID.fromString(workoutUuid))
            .subscribe({
                logD(this, "workout deleted successfully")
                viewModelEventRelay.accept(IntervalWorkoutViewModelEvent.DeleteWorkoutSucces)
            }, {
                logE(this, "failed to delete the workout", it)
                viewModelEventRelay.accept(IntervalWorkoutViewModelEvent.DeleteWorkoutFailure)
            })
        )
    }

    /**
     * Logs the screen view and creates the workout
     */
    private fun loadIntervalWorkout(intervalWorkout: IntervalWorkout) {
        val event: EventNameAndProperties = ViewEventNameAndProperties.CustomWorkoutDetailsScreenViewed()
        eventLogger.logEventExternal(event.name, event.properties)
        createIntervalWorkout(intervalWorkout)
    }

    private fun backButtonPressed() {
        val event: EventNameAndProperties = ActionEventNameAndProperties.CustomWorkoutDetailsScreenButtonPressed(buttonPressed = CustomWorkoutCTA.CANCEL.buttonType)
        eventLogger.logEventExternal(event.name, event.properties)
        viewModelEventRelay.accept(IntervalWorkoutViewModelEvent.BackButtonClicked)
    }

    private fun logSelectedWorkout() {
        val event: EventNameAndProperties = ActionEventNameAndProperties.CustomWorkoutDetailsScreenButtonPressed(buttonPressed = CustomWorkoutCTA.SELECT_WORKOUT.buttonType)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Loads the workout by its server uuid, or creates a new one, and emits it
     */
    private fun createIntervalWorkout(intervalWorkout: IntervalWorkout) {
        // With a uuid, the persistor lookup returns the stored workout. If the lookup finds
        // nothing, switchIfEmpty falls back to building a new workout, so both branches produce a
        // Single<Workout>.
        val createSingle = if (workoutUuid == null) createNewWorkout(intervalWorkout) else
            workoutsPersistor.getWorkoutByServerUuid(workoutUuid).switchIfEmpty(createNewWorkout(intervalWorkout))

        // No observeOn is applied, so workout is assigned and WorkoutCreated is emitted on the
        // thread where the source completes, which is an io thread for a newly built workout.
        disposables.add(
            createSingle.subscribe(
                {
                    // For a workout loaded by uuid, this is the only assignment, and saveWorkout
                    // is not set.
                    workout = it
                    viewModelEventRelay.accept(IntervalWorkoutViewModelEvent.WorkoutCreated(it))
                },
                { logE(this, "Error in creating IntervalWorkout", it) }
            )
        )
    }

    /**
     * Every workout built here also clears the current target pace workout, even if the user later
     * backs out without pressing Start.
     */
    private fun createNewWorkout(intervalWorkout: IntervalWorkout): Single<Workout> =
        workoutsPersistor.createNewWorkoutRx(true).map {
            it.name = intervalWorkout.workoutName
            it.addSerializedIntervals(intervalWorkout.serializedIntervals)
            it.setRepetition(intervalWorkout.repetition)

            // A null from deserialize becomes Optional.absent(), so addWarmupInterval is called
            // with a non-null Optional in both cases.
            val warmupInterval = IntervalFactory.deserialize(intervalWorkout.serializedWarmupIntervals)
            if (warmupInterval != null) {
                it.addWarmupInterval(Optional.of(warmupInterval))
            } else {
                it.addWarmupInterval(Optional.absent())
            }

            // Handled the same way as the warmup interval.
            val cooldownInterval = IntervalFactory.deserialize(intervalWorkout.serializedCoolDownIntervals)
            if (cooldownInterval != null) {
                it.addCoolDownInterval(Optional.of(cooldownInterval))
            } else {
                it.addCoolDownInterval(Optional.absent())
            }
            // clear the current target pace workout
            currentTrackingSettings.clearTargetPaceWorkout()
            it
        }.doOnEvent { wo, _ ->
            saveWorkout = true
            // doOnEvent runs on both success and error. On error, wo is null, so workout becomes
            // null while saveWorkout becomes true, and a later Start saves and selects nothing.
            workout = wo
        }.subscribeOn(Schedulers.io())

    /**
     * Saves the workout if needed, selects it as the current workout and emits WorkoutSaved
     */
    private fun saveWorkout() {
        // Runs on the thread that delivered the view event. If Start arrives before creation
        // finishes, workout is still null, so nothing is saved or selected.
        logSelectedWorkout()
        // Only newly built workouts set this flag, so a workout loaded by uuid is selected without
        // being saved again.
        if (saveWorkout) {
            workout?.let { workoutsPersistor.saveWorkout(it) }
        }

        workout?.let {
            // Select this workout as the current workout
            currentTrackingSettings.setCurrentWorkoutId(it.id)
        }

        // Emitted even when workout is null.
        viewModelEventRelay.accept(IntervalWorkoutViewModelEvent.WorkoutSaved)
    }
}
