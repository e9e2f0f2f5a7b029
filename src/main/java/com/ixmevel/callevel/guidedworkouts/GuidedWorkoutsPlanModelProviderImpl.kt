/*
 * Combines the stored guided-workout state with the plan content list into GuidedWorkoutsPlan
 * models, and emits again whenever either source changes. fetchPlans joins the two repository
 * streams with combineLatest and passes each pair to mergeStateWithContent. That merge gives every
 * plan its latest action status and every workout its latest completion. mf5k narrows the same
 * plan stream to the plan whose uuid matches the id taken from WellKnownGuidedWorkoutsPlanIds.
 */
package com.ixmevel.callevel.guidedworkouts

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanContent
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent
import com.ixmevel.callevel.guidedWorkouts.WellKnownGuidedWorkoutsPlanIds
import com.ixmevel.callevel.guidedWorkouts.repository.content.GuidedWorkoutsContentRepository
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsCompletedWorkout
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsState
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsStateRepository

import io.reactivex.Observable

/**
 * Implements the [GuidedWorkoutsPlanModelProvider] to merge planContent data and planState data
 * into a single model object.
 */
class GuidedWorkoutsPlanModelProviderImpl(
    private val contentRepository: GuidedWorkoutsContentRepository,
    private val stateRepository: GuidedWorkoutsStateRepository,
    wellKnownGuidedWorkoutsPlanIds: WellKnownGuidedWorkoutsPlanIds
) : GuidedWorkoutsPlanModelProvider {

    /**
     * Built once here, but the combineLatest output is not shared, so each subscriber gets its own
     * subscription to both repositories.
     */
    override val plans: Observable<List<GuidedWorkoutsPlan>> = this.fetchPlans()

    /**
     * Each plans emission is flattened and filtered by uuid, so this emits the matching plan again
     * on every state or content change, and emits nothing if no plan has that uuid.
     */
    override val mf5k: Observable<GuidedWorkoutsPlan> =
        wellKnownGuidedWorkoutsPlanIds.mF5K
            .flatMapObservable { mF5kUUID ->
                plans.flatMapIterable { it }
                    .filter { plan -> plan.content.uuid == mF5kUUID }
            }

    private fun fetchPlans(): Observable<List<GuidedWorkoutsPlan>> {
        // Nothing is emitted until both sources have emitted once; after that, either source
        // triggers a new merge. distinctUntilChanged() drops only back-to-back repeats.
        return Observable.combineLatest(
            stateRepository.getStateUpdates().distinctUntilChanged(),
            contentRepository.getContentList().distinctUntilChanged(),
            this::mergeStateWithContent
        )
    }

    /**
     * Output keeps the order of planContent, with one plan per entry. For a plan with events at
     * actionTime 10 and 20, the event at 20 supplies the status; if no event has the plan's uuid,
     * the status is None.
     */
    private fun mergeStateWithContent(
        state: GuidedWorkoutsState,
        planContent: List<GuidedWorkoutsPlanContent>
    ): List<GuidedWorkoutsPlan> =
        planContent.map { content ->
            val planActionStateEvent = state.planEvents.groupBy {
                    planEvent -> planEvent.planUuid
            }[content.uuid]?.maxByOrNull { it.actionTime }

            val status = planActionStateEvent?.let { latestStateEvent ->
                GuidedWorkoutsPlanActionStatus.mapStringToPlanActionStatus(
                    actionString = latestStateEvent.action,
                    d = latestStateEvent.actionTime
                )
            } ?: GuidedWorkoutsPlanActionStatus.None

            // Phased plans list their workouts phase by phase, in order; a one-off plan has
            // exactly one workout.
            GuidedWorkoutsPlan(
                content = content,
                actionStatus = status,
                workouts = when (val planType = content.planType) {
                    is GuidedWorkoutsPlanType.Phases -> planType.phases.flatMap { phase ->
                        phase.workouts
                    }
                    is GuidedWorkoutsPlanType.OneOffWorkout -> listOf(planType.workout)
                }.map { workoutContent ->
                    mapWorkoutContentToWorkoutWithStatus(
                        content = workoutContent,
                        list = state.completedWorkouts
                    )
                }
            )
        }

    /**
     * If a workout uuid appears several times in the completed list, the entry with the largest
     * timeCompleted wins and its tripUuid is kept; with no entry the workout is Incomplete.
     */
    private fun mapWorkoutContentToWorkoutWithStatus(
        content: GuidedWorkoutsWorkoutContent,
        list: List<GuidedWorkoutsCompletedWorkout>
    ): GuidedWorkoutsWorkout =
        GuidedWorkoutsWorkout(
            content = content,
            completedStatus = list.groupBy {
                it.workoutUuid
            }[content.uuid]?.maxByOrNull { it.timeCompleted }?.let {
                GuidedWorkoutsWorkoutCompletedStatus.Completed(it.timeCompleted, it.tripUuid)
            } ?: GuidedWorkoutsWorkoutCompletedStatus.Incomplete
        )
}
