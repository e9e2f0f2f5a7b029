/*
 * Drives the interval workout details screen: view events passed to initialize are routed through
 * processViewEvent to load or build a Workout, save it, go back or delete it. Outcomes go back to
 * the view as IntervalWorkoutViewModelEvent values through events. Loading either reuses a stored
 * workout found by the server uuid or builds a new one from the screen's IntervalWorkout. workout
 * and the saveWorkout flag are set during that load and read later when Start is pressed, and each
 * action is also sent to the event logger. initialize must be called before any event is handled.
 */
package com.ixmevel.callevel.training.creator.training.views.intervalWorkout

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.RKPreferenceManager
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
    private val preferenceManager: RKPreferenceManager,
    private val workoutsRepository: CustomWorkoutsRepository,
    private val workoutUuid: String?
) : ViewModel() {

    /**
     * Holds the view-event subscription along with the load and delete subscriptions.
     */
    private val disposables = CompositeDisposable()
    /**
     * Separate handle to the view-event subscription, so onCleared can end just that one.
     */
    private var viewEventsDisposable: Disposable? = null

    /**
     * A PublishRelay keeps no value, so a view that subscribes to events after an emission misses
     * it.
     */
    private val viewModelEventRelay = PublishRelay.create<IntervalWorkoutViewModelEvent>()

    val events: Observable<IntervalWorkoutViewModelEvent> = viewModelEventRelay

    /**
     * Set by the load path and null until that finishes; saveWorkout then skips both persisting
     * and storing the id.
     */
    private var workout: Workout? = null
    /**
     * True only when the workout was newly built here rather than loaded, so Start persists it; a
     * loaded workout is not written again.
     */
    var saveWorkout: Boolean = false

    /**
     * Each call adds a new subscription and overwrites viewEventsDisposable with it.
     */
    fun initialize(viewEvents: Observable<IntervalWorkoutViewEvent>) {
        disposables.add(
            viewEvents
                .subscribe({ event -> processViewEvent(event) },
                    { t: Throwable ->
                        t.printStackTrace()
                        logE(this, "Error in view event subscription")
                    }
                ).also { viewEventsDisposable = it }
        )
    }

    override fun onCleared() {
        // Only the view stream is released: a delete that the user confirmed still finishes.
        viewEventsDisposable?.dispose()
        super.onCleared()
    }

    private fun processViewEvent(event: IntervalWorkoutViewEvent) {
        when(event) {
            is IntervalWorkoutViewEvent.ViewCreated -> loadIntervalWorkout(event.intervalWorkout)
            is IntervalWorkoutViewEvent.StartButtonClicked -> saveWorkout()
            is IntervalWorkoutViewEvent.BackButtonClicked -> backButtonPressed()
            is IntervalWorkoutViewEvent.DeleteWorkoutConfirmed -> deleteWorkout(event.workoutUuid, event.workoutName)
        }
    }

    private fun loadIntervalWorkout(intervalWorkout: IntervalWorkout) {
        ViewEventNameAndProperties.CustomWorkoutDetailsScreenViewed().let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
        createIntervalWorkout(intervalWorkout)
    }

    private fun createIntervalWorkout(intervalWorkout: IntervalWorkout) {
        // With a uuid, a stored workout is looked up first and a new one is built only when none
        // is found; without a uuid, a new workout is always built. A loaded workout leaves
        // saveWorkout false.
        val observable = workoutUuid?.let { serverUUID ->
            workoutsPersistor.getWorkoutByServerUuid(serverUUID)
                .doOnSuccess { loaded -> this.workout = loaded }
                .switchIfEmpty(createNewWorkout(intervalWorkout))
        } ?: createNewWorkout(intervalWorkout)

        disposables.add(
            observable
                .subscribe(
                    {
                        // No observeOn is applied, so this is emitted on whatever thread the
                        // source finished on, which is an io thread for a newly built workout.
                        viewModelEventRelay.accept(IntervalWorkoutViewModelEvent.WorkoutCreated(it))
                    },
                    { e: Throwable -> logE(this, "Error in creating IntervalWorkout", e) }
                )
        )
    }

    private fun createNewWorkout(intervalWorkout: IntervalWorkout) : Single<Workout>{
        return  workoutsPersistor.createNewWorkoutRx(true).map {
            it.setName(intervalWorkout.workoutName)
            it.addSerializedIntervals(intervalWorkout.serializedIntervals)
            it.repetition = intervalWorkout.repetition
            // A null from deserialize still sets an absent warmup, so the workout always gets an
            // explicit value; the cooldown below follows the same rule.
            IntervalFactory.deserialize(intervalWorkout.serializedWarmupIntervals)?.let { warmUpInterval ->
                it.addWarmupInterval(Optional.of(warmUpInterval))
            } ?: run {  it.addWarmupInterval(Optional.absent()) }
            IntervalFactory.deserialize(intervalWorkout.serializedCoolDownIntervals)?.let { cooldownInterval ->
                it.addCoolDownInterval(Optional.of(cooldownInterval))
            } ?: run { it.addCoolDownInterval(Optional.absent()) }

            // Clears any stored target pace whenever a new workout is built.
            preferenceManager.setTargetPace(null)

            it

        }.doOnEvent { workout, _ ->
            saveWorkout = true
            this.workout = workout
        }.subscribeOn(Schedulers.io())
    }

    private fun saveWorkout() {
        logSelectedWorkout()
        //Save Workout to DB
        if (saveWorkout) {
            workout?.let {workoutsPersistor.saveWorkout(it)}
        }
        //Set the workout id in the preferences
        workout?.let {
            // The id is stored for both loaded and new workouts, and WorkoutSaved is sent even
            // when workout is still null.
            preferenceManager.workoutId = it.id
        }

        viewModelEventRelay.accept(IntervalWorkoutViewModelEvent.WorkoutSaved)
    }

    private fun logSelectedWorkout() {
        ActionEventNameAndProperties.CustomWorkoutDetailsScreenButtonPressed(
            CustomWorkoutCTA.SELECT_WORKOUT.buttonType
        ).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    private fun backButtonPressed() {
        ActionEventNameAndProperties.CustomWorkoutDetailsScreenButtonPressed(
            (CustomWorkoutCTA.CANCEL.buttonType)
        ).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
        viewModelEventRelay.accept(IntervalWorkoutViewModelEvent.BackButtonClicked)
    }

    private fun deleteWorkout(workoutUUID: String, workoutName: String?) {
        ActionEventNameAndProperties.CustomWorkoutDetailsScreenButtonPressed(
            (CustomWorkoutCTA.DELETE.buttonType),
            workoutUUID,
            workoutName
        ).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
        // fromString throws IllegalArgumentException for a malformed string, before any delete is
        // attempted.
        val uuidWorkout = UUID.fromString(workoutUUID)
        disposables.add(
            workoutsRepository.deleteCustomWorkout(uuidWorkout).subscribe(
                {
                    logD(this, "workout deleted successfully")
                    // Success and failure each map to their own event, so the view can react to
                    // both.
                    viewModelEventRelay.accept(IntervalWorkoutViewModelEvent.DeleteWorkoutSucces)
                },
                {
                    logE(this, "failed to delete the workout", it)
                    viewModelEventRelay.accept(IntervalWorkoutViewModelEvent.DeleteWorkoutFailure)
                }
            )
        )
    }
}
