/*
 * Builds a workout from screen input and saves it on request, reporting each step back to the
 * screen. The screen hands its event stream to initialize, and events are handled on the main
 * thread. ViewCreated creates the workout, StartButtonClicked saves it and stores its id in
 * preferences, and BackButtonClicked is passed straight back. Results go out through the events
 * stream, which delivers only what is emitted after a subscriber attaches, and the subscription is
 * dropped when the view model is cleared.
 */
package com.ixmevel.callevel.creator.training.views.intervalWorkout

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.training.IntervalFactory
import com.ixmevel.callevel.trips.training.model.Workout
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class IntervalWorkoutViewModel(
    private val eventLogger: EventLogger,
    private val databaseManager: DatabaseManager,
    private val preferenceManager: RKPreferenceManager
) : ViewModel() {
    /**
     * Assigned only by a ViewCreated event, so that event must come before StartButtonClicked,
     * which reads this property.
     */
    private lateinit var workout: Workout
    private val disposables = CompositeDisposable()

    private val viewModelEventRelay: PublishRelay<IntervalWorkoutViewModelEvent> = PublishRelay.create()
    val events: Observable<IntervalWorkoutViewModelEvent> = viewModelEventRelay

    companion object {
        internal val tagLog = IntervalWorkoutViewEvent::class.java.simpleName
    }
    private fun backButtonPressed() {
        viewModelEventRelay.accept(IntervalWorkoutViewModelEvent.BackButtonClicked)
    }

    private fun createIntervalWorkout(workout: IntervalWorkout) {
        // Creates a new workout
        this.workout = databaseManager.createNewWorkout(true)

        this.workout.name = workout.workoutName
        this.workout.addSerializedIntervals(workout.serializedIntervals)
        this.workout.repetition = workout.repetition
        // When deserialize returns null the workout still receives a warmup entry, marked absent
        // instead of holding an interval.
        val warmupInterval = IntervalFactory.deserialize(workout.serializedWarmupIntervals)
        if (warmupInterval != null) {
            this.workout.addWarmupInterval(Optional.of(warmupInterval))
        } else {
            this.workout.addWarmupInterval(Optional.absent())
        }

        // Cool-down follows the same rule: null becomes an absent entry.
        val coolDownInterval = IntervalFactory.deserialize(workout.serializedCoolDownIntervals)
        if (coolDownInterval != null) {
            this.workout.addCoolDownInterval(Optional.of(coolDownInterval))
        } else {
            this.workout.addCoolDownInterval(Optional.absent())
        }
        preferenceManager.targetPace = null
        viewModelEventRelay.accept(IntervalWorkoutViewModelEvent.WorkoutCreated(this.workout))
    }

    private fun processViewEvent(event: IntervalWorkoutViewEvent) {
        if (event is IntervalWorkoutViewEvent.ViewCreated)
            createIntervalWorkout(event.intervalWorkout)
        else if (event is IntervalWorkoutViewEvent.StartButtonClicked)
            saveWorkout()
        else if (event is IntervalWorkoutViewEvent.BackButtonClicked)
            backButtonPressed()
    }

    private fun saveWorkout() {
        databaseManager.saveWorkout(workout)
        // Stores this workout's id in preferences once the save has been requested.
        preferenceManager.setWorkoutId(workout.id)
        viewModelEventRelay.accept(IntervalWorkoutViewModelEvent.WorkoutSaved)
    }

    /**
     * Must be called with the screen's events before anything is built; switching to the main
     * thread means all database and preference calls here happen there.
     */
    fun initialize(viewEvents: Observable<IntervalWorkoutViewEvent>) {
        disposables.add(
            viewEvents.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event: IntervalWorkoutViewEvent -> this.processViewEvent(event) },
                    { e: Throwable ->
                        e.printStackTrace()
                        // An error ends the subscription, so any later view events are no longer
                        // handled.
                        LogUtil.e(tagLog,"Error in view event subscription")
                    }
                )
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

}
