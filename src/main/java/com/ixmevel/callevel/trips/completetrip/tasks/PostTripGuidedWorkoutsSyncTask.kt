package com.ixmevel.callevel.trips.completetrip.tasks

import android.content.Context
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.eventlogging.IEventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsWorkoutCompleter
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkoutsWorkout
import com.ixmevel.callevel.model.Trip
import com.ixmevel.callevel.core.util.RxUtils
import io.reactivex.Single

/**
 * Updates the guided workout state for a completed trip.
 */
class PostTripGuidedWorkoutsSyncTask(
    private val trip: Trip,
    private val workoutCompleter: GuidedWorkoutsWorkoutCompleter,
    private val eventLogger: IEventLogger
): PostTripSyncTask {

    override val tag: String = javaClass.simpleName
    override val messageOnError: String = "Error updating guided workouts state"
    override val messageOnComplete: String = "Completed guided workouts state update"

    /**
     * Completes the guided workout with the trip and reports whether it was completed, along with its name.
     */
    private fun completeWorkoutAndExtractInfo(
        workout: ActiveGuidedWorkoutsWorkout): Single<WorkoutCompletionInfo> {
        return workoutCompleter.completeWorkout(
            workoutUuid = workout.workoutUuid,
            guidedWorkoutLength = workout.length,
            trip = trip
        ).map {
            // Only a Completed result counts as completed. Any other result maps to false, so no
            // completion event is logged.
            WorkoutCompletionInfo(
                completed = it is GuidedWorkoutsWorkoutCompleter.CompletionResult.Completed,
                name = workout.name
            )
        }
    }

    /**
     * fromCallable defers the trip check until subscription. A trip without a guided workout then
     * becomes an error on the Single instead of throwing when this method is called.
     */
    private fun getActiveWorkout(trip: Trip): Single<ActiveGuidedWorkoutsWorkout> {
        return Single.fromCallable {
            trip.guidedWorkoutsWorkout ?: throw IllegalStateException("Guided workouts workout not found on trip")
        }
    }

    private fun logWorkoutCompletionEvent(workoutName: String) {
        with(ActionEventNameAndProperties.GuidedWorkoutsWorkoutCompleted(workoutName)) {
            eventLogger.logEventExternal(name, properties)
        }
    }

    /**
     * Each step starts only after the previous one succeeds. An error at any step ends the chain
     * and goes to LogErrorObserver with tag and messageOnError. The completion event is logged
     * only on success.
     */
    override fun doWork() {
        // When we flatMap, we're just saying when this thing emits something, start this next step
        // and just expect this new thing to be emitted. So when active workout is emitted,
        // that will "trigger" process to make the completed workout observable.
        // When that is finished, it collapses into the Single<WorkoutCompletionInfo>
        getActiveWorkout(trip)
            .flatMap {completeWorkoutAndExtractInfo(it) }
            .doOnSuccess{
                if (it.completed) {
                    logWorkoutCompletionEvent(it.name)
                }
            }
            .subscribe(RxUtils.LogErrorObserver(tag, messageOnError))
    }

    /**
     * Captures information to be deliverable in the chain of emissions for completed workouts.
     */
    private data class WorkoutCompletionInfo(
        val completed: Boolean,
        val name: String
    )

    companion object {
        /**
         * The event logger is given the application context, not the context passed in.
         */
        fun newInstance(context: Context, trip: Trip): PostTripSyncTask {
            return PostTripGuidedWorkoutsSyncTask(
                trip = trip,
                workoutCompleter = GuidedWorkoutsFactory.workoutCompleter(context),
                eventLogger = EventLogger.getInstance(context.applicationContext)
            )
        }
    }
}
