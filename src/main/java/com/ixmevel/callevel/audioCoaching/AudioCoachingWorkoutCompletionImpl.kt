/*
 * Decides whether a trip counts as completing an audio coaching workout, and if it does, records
 * the completion and announces it. completeWorkout first compares the trip's elapsed time with the
 * workout length scaled by completionThreshold. When the threshold is met,
 * processWorkoutCompletion stamps a completion time, saves an AudioCoachingCompletedWorkout
 * through the state repository, finds the plan that holds the workout and builds a Completed
 * result. Each completion is then pushed to completionSubject, which completionEvents exposes. The
 * steps run strictly in sequence: the repository write finishes before the plan lookup, and the
 * event fires only once the result exists.
 */
package com.ixmevel.callevel.audioCoaching

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkout
import com.ixmevel.callevel.audioCoaching.repository.state.AudioCoachingCompletedWorkout
import com.ixmevel.callevel.audioCoaching.repository.state.AudioCoachingStateRepository
import com.ixmevel.callevel.model.Trip
import com.ixmevel.callevel.util.DateTimeUtils
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class AudioCoachingWorkoutCompletionImpl(
    private val stateRepository: AudioCoachingStateRepository,
    private val completionThreshold: Double,
    private val acPlanProvider: AudioCoachingPlanModelProvider
) : AudioCoachingWorkoutCompleter {

    /**
     * A PublishSubject keeps no replay, so a subscriber to completionEvents only receives
     * completions that happen after it subscribes.
     */
    private val completionSubject = PublishSubject.create<AudioCoachingWorkoutCompleter.WorkoutCompletionEvent>()

    override val completionEvents: Observable<AudioCoachingWorkoutCompleter.WorkoutCompletionEvent>
        get() = completionSubject

    /**
     *  Tries to complete the workout with [workoutUuid], given its [workoutLength] in seconds and the [trip] taken.
     *  The outcome is described by the returned [AudioCoachingWorkoutCompleter.CompletionResult].
     */
    override fun completeWorkout(
        workoutUuid: String,
        workoutLength: Long,
        trip: Trip
    ): Single<AudioCoachingWorkoutCompleter.CompletionResult> {
        // A missed threshold ends as a successful FailedCompletionThreshold value, not an error.
        // Failures from the repository or the plan lookup still reach the caller as Single errors.
        return meetsCompletionThreshold(workoutLength, trip)
            .doOnSuccess { t: Boolean? ->
                LogUtil.d(
                    LOG_TAG,
                    "Workout " + workoutUuid + " met threshold for completion with trip: " + t
                )
            }
            .flatMap { metThreshold: Boolean ->
                if (metThreshold) {
                    // The cast widens Completed to CompletionResult so that both branches of the
                    // flatMap return the same type.
                    processWorkoutCompletion(workoutUuid, trip)
                            as Single<AudioCoachingWorkoutCompleter.CompletionResult>
                } else {
                    Single.just(AudioCoachingWorkoutCompleter.CompletionResult.FailedCompletionThreshold)
                            as Single<AudioCoachingWorkoutCompleter.CompletionResult>
                }
            }
    }

    /**
     * In the final map, first cannot miss the workout, because getPlanFromWorkoutUuid only returns
     * a plan that contains a workout with this uuid.
     */
    private fun processWorkoutCompletion(
        workoutUuid: String,
        trip: Trip
    ): Single<AudioCoachingWorkoutCompleter.CompletionResult.Completed> {
        // 1. create workout state
        // 2. add state to repo via AudioCoachingStateRepository#addWorkoutState
        // 3. Look up the plan via getPlanFromWorkoutUuid() and build the Completed result with the workout + plan
        // 4. Call notifyOfWorkoutCompletion() for that workout and plan on the subject
        return Single.fromCallable {
            // Running inside fromCallable means the completion time is read when the Single is
            // subscribed to, not when completeWorkout is called.
            DateTimeUtils.getDoubleTimeFormat(
                System.currentTimeMillis()
            )
        }
            .map { completionTime -> createCompletedWorkoutState(workoutUuid, trip, completionTime) }
            .flatMap { completedWorkout -> addCompletedWorkoutState(completedWorkout) }
            .flatMap { getPlanFromWorkoutUuid(workoutUuid) }
            .map { plan ->
                AudioCoachingWorkoutCompleter.CompletionResult.Completed(
                    plan.workouts.first { it.content.uuid == workoutUuid },
                    plan
                )
            }
            .doOnSuccess { completion -> notifyOfWorkoutCompletion(completion.workout, completion.plan) }
    }

    /**
     * This runs from doOnSuccess, so each subscription to the returned Single saves the state
     * again and emits another event.
     */
    private fun notifyOfWorkoutCompletion(workout: AudioCoachingWorkout, plan: AudioCoachingPlan) {
        completionSubject.onNext(AudioCoachingWorkoutCompleter.WorkoutCompletionEvent(workout, plan))
    }

    private fun getPlanFromWorkoutUuid(workoutUuid: String): Single<AudioCoachingPlan> {
        // Only the first list that plans emits is used. If the stream completes without emitting,
        // singleOrError fails with NoSuchElementException. If no plan contains the uuid, the
        // result is an IllegalStateException. doOnError only logs and passes the error on.
        return acPlanProvider.plans
            .map { allPlans: List<AudioCoachingPlan> ->
                allPlans.firstOrNull { plan ->
                    plan.workouts.any { workout ->
                        workout.content.uuid == workoutUuid
                    }
                } ?: throw IllegalStateException("Plan for Workout: " + workoutUuid + " is not found!")
            }
            .take(1)
            .singleOrError()
            .doOnError { LogUtil.e(LOG_TAG, "Error in getting plan for Workout: $workoutUuid") }
    }

    private fun addCompletedWorkoutState(workout: AudioCoachingCompletedWorkout): Single<AudioCoachingCompletedWorkout> {
        // andThen emits the workout only after addWorkoutState completes. A repository error skips
        // the plan lookup and the event.
        return stateRepository.addWorkoutState(workout)
            .andThen(Single.just(workout))
    }

    private fun createCompletedWorkoutState(workoutUuid: String, trip: Trip, completionTime: Double): AudioCoachingCompletedWorkout {
        // The trip is stored by its uuid as a string, not as the whole Trip object.
        return AudioCoachingCompletedWorkout(workoutUuid, trip.uuid.toString(), completionTime)
    }

    private fun meetsCompletionThreshold(workoutLength: Long, trip: Trip): Single<Boolean> {
        return Single.fromCallable {
            // Example: a workoutLength of 1800 and a threshold of 0.8 require at least 1440
            // elapsed seconds, so 1439 fails. The comparison is done in Double.
            trip.elapsedTimeInSeconds >= (workoutLength * completionThreshold)
        }
    }

    companion object {
        private const val LOG_TAG = "AudioCoachingWorkoutCompletionImpl"
    }
}
