/*
 * Decides whether a trip counts as finishing a guided workout and, if it does, records the
 * completion, finds the plan that holds the workout, broadcasts a completion event and logs
 * analytics events. completeWorkout checks the trip's elapsed time against the threshold first.
 * Only when the threshold is met does processWorkoutCompletion run its chain: read the current
 * time, build and save the completed-workout state, look up the plan, emit on completionSubject,
 * then log. Every step is a lazy Single, so nothing is saved or emitted until the caller
 * subscribes to the returned result.
 */
package com.ixmevel.callevel.guidedWorkouts

import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsWorkoutCompleter.CompletionResult
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsWorkoutCompleter.WorkoutCompletionEvent
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsCompletedWorkout
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsStateRepository
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanModelProvider
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsTimestampUtils
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * completionThreshold is a fraction of the workout length that the trip must reach; for example,
 * 0.8 means 80% of the planned time.
 */
internal class GuidedWorkoutsWorkoutCompletionImpl(
    private val stateRepository: GuidedWorkoutsStateRepository,
    private val completionThreshold: Double,
    private val acPlanProvider: GuidedWorkoutsPlanModelProvider,
    private val eventLogger: EventLogger
) : GuidedWorkoutsWorkoutCompleter {

    companion object {
        private val TAG = GuidedWorkoutsWorkoutCompletionImpl::class.java.simpleName
    }

    private val timestampUtils = GuidedWorkoutsTimestampUtils.newInstance()
    /**
     * A PublishSubject does not replay, so a subscriber gets only the completions that happen
     * after it subscribes.
     */
    private val completionSubject = PublishSubject.create<WorkoutCompletionEvent>()

    /**
     * The subject is exposed as a plain Observable so callers can listen but cannot push events.
     */
    override val completionEvents: Observable<WorkoutCompletionEvent> = completionSubject

    override fun completeWorkout(
        workoutUuid: String,
        workoutLength: Long,
        trip: Trip
    ): Single<CompletionResult> {
        // For example, with workoutLength 1200 and a threshold of 0.8, the trip needs at least 960
        // elapsed seconds.
        return meetsCompletionThreshold(workoutLength, trip)
            .doOnSuccess { metThreshold ->
                LogUtil.d(TAG, "Workout $workoutUuid met threshold for completion with trip: $metThreshold")
            }.flatMap { metThreshold ->
                if (metThreshold) {
                    processWorkoutCompletion(workoutUuid, trip)
                } else {
                    // Below the threshold nothing is saved, emitted or logged.
                    Single.just(CompletionResult.FailedCompletionThreshold)
                }
            }
    }

    private fun addCompletedWorkoutState(workout: GuidedWorkoutsCompletedWorkout): Single<GuidedWorkoutsCompletedWorkout> {
        // The repository Completable must finish before the same workout is passed on; a save
        // error fails the Single, and the steps after it are skipped.
        return stateRepository.addWorkoutState(workout)
            .andThen(Single.just(workout))
    }

    private fun createCompletedWorkoutState(workoutUuid: String, trip: Trip, completionTime: Double): GuidedWorkoutsCompletedWorkout {
        return GuidedWorkoutsCompletedWorkout(workoutUuid, trip.uuid.toString(), completionTime)
    }

    private fun getPlanFromWorkoutUuid(workoutUuid: String): Single<GuidedWorkoutsPlan> {
        // Only the first emission of plans is used. The first plan that lists the workout wins,
        // and if no plan has it the map throws, which turns into an error.
        return acPlanProvider.plans
            .map { plans ->
                plans.firstOrNull { plan ->
                    plan.workouts.firstOrNull { workout ->
                        workout.content.uuid == workoutUuid
                    } != null
                } ?: throw IllegalStateException("Plan for Workout: $workoutUuid is not found!")
            }.take(1)
            .singleOrError()
            .doOnError { LogUtil.e(TAG, "Error in getting plan for Workout: $workoutUuid") }
    }

    private fun logCompletionEvents(
        data: WorkoutCompletionEventData,
        planCompleted: Boolean,
        wasPreviouslyCompleted: Boolean,
        isOneOffWorkout: Boolean
    ) {
        logWorkoutCompletionEvent(data)
        // A plan completion is logged only once the plan is fully done, was not already completed
        // before this trip, and is not a one-off workout. The workout completion is logged every
        // time.
        if (!wasPreviouslyCompleted && planCompleted && !isOneOffWorkout) {
            logPlanCompletionEvent(data)
        }
    }

    private fun logPlanCompletionEvent(data: WorkoutCompletionEventData) {
        val action = ActionEventNameAndProperties.GuidedWorkoutsPlanCompleted(
            planName = data.planName,
            planType = data.planType,
            internalPlanName = data.internalPlanName,
            planUuid = data.planUuid
        )
        eventLogger.logEventExternal(action.name, action.properties)
    }

    private fun logWorkoutCompletionEvent(data: WorkoutCompletionEventData) {
        val action = ActionEventNameAndProperties.GuidedWorkoutsWorkoutCompleted(
            planName = data.planName,
            planType = data.planType,
            internalPlanName = data.internalPlanName,
            planUuid = data.planUuid,
            workoutUuid = data.workoutUuid,
            workoutName = data.workoutName
        )
        eventLogger.logEventExternal(action.name, action.properties)
    }

    private fun meetsCompletionThreshold(workoutLength: Long, trip: Trip): Single<Boolean> {
        // fromCallable delays the comparison until subscription. The Long times Double product is
        // compared as a Double.
        return Single.fromCallable { trip.elapsedTimeInSeconds >= workoutLength * completionThreshold }
    }

    private fun notifyOfWorkoutCompletion(workout: GuidedWorkoutsWorkout, plan: GuidedWorkoutsPlan) {
        completionSubject.onNext(WorkoutCompletionEvent(workout, plan))
    }

    private fun processWorkoutCompletion(workoutUuid: String, trip: Trip): Single<CompletionResult.Completed> {
        // The state is saved before the plan lookup, so if the lookup fails, the completion stays
        // stored but no event is emitted or logged.
        return Single.fromCallable { timestampUtils.getCurrentTimeInSeconds() }
            .map { completionTime -> createCompletedWorkoutState(workoutUuid, trip, completionTime) }
            .flatMap { completedWorkout -> addCompletedWorkoutState(completedWorkout) }
            .flatMap { getPlanFromWorkoutUuid(workoutUuid) }
            .map { plan ->
                val workout = plan.workouts.first { it.content.uuid == workoutUuid }
                CompletionResult.Completed(workout, plan)
            }.doOnSuccess { notifyOfWorkoutCompletion(it.workout, it.plan) }
            .doOnSuccess { completedResult ->
                val planCompleted = completedResult.plan.workouts.all { it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed }
                // A trip with no active guided workout counts as neither previously completed nor
                // one-off.
                val wasPreviouslyCompleted = trip.activeGuidedWorkout?.previouslyCompleted ?: false
                val isOneOffWorkout = trip.activeGuidedWorkout?.isOneOffWorkout ?: false

                val completedWorkoutEventData = WorkoutCompletionEventData(
                    planName = completedResult.plan.content.name,
                    planType = completedResult.plan.content.planType.analyticsName,
                    internalPlanName = completedResult.plan.content.internalName,
                    planUuid = completedResult.plan.content.uuid,
                    workoutUuid = completedResult.workout.content.uuid,
                    workoutName = completedResult.workout.content.name
                )

                logCompletionEvents(completedWorkoutEventData, planCompleted, wasPreviouslyCompleted, isOneOffWorkout)
            }
    }
}
