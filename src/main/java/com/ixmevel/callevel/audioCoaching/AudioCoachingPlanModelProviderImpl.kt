/*
 * Builds a live list of coaching plans by joining stored user state with plan content. Each plan
 * gets the status of its latest action, and each of its workouts gets its latest completion. plans
 * re-merges the two repository streams. mergeStateWithContent handles one plan at a time and
 * passes each workout to mapWorkoutContentToWorkoutWithStatus. mf5k narrows that same stream to
 * the plan whose content uuid matches an id resolved by WellKnownAudioCoachingPlanIds.
 */
package com.ixmevel.callevel.audioCoaching

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanActionStatus
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanContent
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanType
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkout
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutCompletedStatus
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutContent
import com.ixmevel.callevel.audioCoaching.repository.content.AudioCoachingContentRepository
import com.ixmevel.callevel.audioCoaching.repository.state.AudioCoachingCompletedWorkout
import com.ixmevel.callevel.audioCoaching.repository.state.AudioCoachingState
import com.ixmevel.callevel.audioCoaching.repository.state.AudioCoachingStateRepository

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

internal class AudioCoachingPlanModelProviderImpl(
    private val contentRepository: AudioCoachingContentRepository,
    private val stateRepository: AudioCoachingStateRepository,
    wellKnownAudioCoachingPlanIds: WellKnownAudioCoachingPlanIds
) : AudioCoachingPlanModelProvider {

    override val plans: Observable<List<AudioCoachingPlan>> = fetchPlans()

    /**
     * Each plans emission is split into single plans and filtered by uuid, so mf5k emits the
     * matching plan again after every merge. It emits nothing while no content item has that uuid.
     */
    override val mf5k = wellKnownAudioCoachingPlanIds.getMF5K()
        .flatMapObservable { mf5kUuid ->
            plans.flatMapIterable { it }
                .filter { it.content.uuid == mf5kUuid }
        }

    /**
     * combineLatest emits nothing until both repositories have emitted once, then re-merges on
     * every later update from either. distinctUntilChanged() drops only back-to-back repeats.
     */
    private fun fetchPlans(): Observable<List<AudioCoachingPlan>> = Observable.combineLatest(
        stateRepository.getStateUpdates().distinctUntilChanged(),
        contentRepository.getContentList().distinctUntilChanged(),
        BiFunction<AudioCoachingState, List<AudioCoachingPlanContent>, List<AudioCoachingPlan>> { planStateList, planContentList ->
            mergeStateWithContent(planStateList, planContentList)
        }
    )

    /**
     * Content order sets the output order, and each content item yields exactly one plan. Plan
     * events whose planUuid matches no content item are ignored. If a plan has no events, its
     * status is None; otherwise the event with the largest actionTime wins. For example, events
     * for plan A at times 100 and 200 resolve to the one at 200.
     */
    private fun mergeStateWithContent(
        state: AudioCoachingState,
        content: List<AudioCoachingPlanContent>
    ): List<AudioCoachingPlan> = content.map { planContentItem ->
        val action = state.planEvents.groupBy { it.planUuid }[planContentItem.uuid]
            ?.maxBy { it.actionTime }
            ?: return@map AudioCoachingPlan(
                planContentItem, AudioCoachingPlanActionStatus.None,
                workouts = when (val planType = planContentItem.planType) {
                    is AudioCoachingPlanType.OneOffWorkout -> listOf(planType.workout)
                    is AudioCoachingPlanType.Phases -> planType.phases.flatMap { it.workouts }
                }
                    .map { mapWorkoutContentToWorkoutWithStatus(it, state.completedWorkouts) }
            )

        // The event's action string and time are converted to a status here.
        val mapStringToPlanActionStatus = AudioCoachingPlanActionStatus
            .mapStringToPlanActionStatus(action.action, action.actionTime)
        // The workout list is built the same way as in the no-event branch above. A one-off plan
        // gives a single workout, and a phased plan joins its phases' workouts in phase order.
        val workouts = when (val planType = planContentItem.planType) {
            is AudioCoachingPlanType.OneOffWorkout -> listOf(planType.workout)
            is AudioCoachingPlanType.Phases -> planType.phases.flatMap { it.workouts }
        }
            .map { mapWorkoutContentToWorkoutWithStatus(it, state.completedWorkouts) }
        return@map AudioCoachingPlan(
            planContentItem,
            mapStringToPlanActionStatus,
            workouts
        )
    }

    /**
     * A workout with no completion record for its uuid is Incomplete. Otherwise it is Completed
     * with the time and trip of its latest record. For example, completions at 10 and 30 give
     * Completed at 30 with the trip recorded at 30.
     */
    private fun mapWorkoutContentToWorkoutWithStatus(
        workoutContent: AudioCoachingWorkoutContent,
        completedWorkouts: List<AudioCoachingCompletedWorkout>
    ): AudioCoachingWorkout = AudioCoachingWorkout(
        workoutContent,
        completedWorkouts
            .groupBy { it.workoutUuid }[workoutContent.uuid]
            // Just take the last completion if there are multiple
            ?.maxBy { it.timeCompleted }
            ?.let {
                AudioCoachingWorkoutCompletedStatus.Completed(it.timeCompleted, it.tripUuid)
            }
            ?: AudioCoachingWorkoutCompletedStatus.Incomplete
    )
}
