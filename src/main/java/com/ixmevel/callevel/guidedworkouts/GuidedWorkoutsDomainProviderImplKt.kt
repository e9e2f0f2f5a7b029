/*
 * Turns saved plan events and workout completions plus plan content into domain plans, one plan
 * per content entry and in the content order. Each plan's status comes from its latest event, and
 * its last reset time decides which completions still count. Each workout in the plan gets its
 * latest counting completion or Incomplete.
 */
@file:JvmName("GuidedWorkoutsDomainProviderImplKt")

package com.ixmevel.callevel.guidedworkouts

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanContent
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutContent
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsCompletedWorkout
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsState

private fun mapWorkoutContentToWorkoutWithStatus(
    workoutContent: GuidedWorkoutsWorkoutContent,
    workoutStateList: List<GuidedWorkoutsCompletedWorkout>,
    planResetTime: Double
): GuidedWorkoutsWorkout {
    // Only completions of this workout strictly after the reset time count, and the latest one
    // wins. For example, with a reset at 100 and completions at 90 and 120, the result is
    // Completed(120). With only 90, it is Incomplete.
    return GuidedWorkoutsWorkout(
        workoutContent,
        workoutStateList
            .filter { it.workoutUuid == workoutContent.uuid && it.timeCompleted > planResetTime }
            .maxByOrNull { it.timeCompleted }
            ?.let { GuidedWorkoutsWorkoutCompletedStatus.Completed(it.timeCompleted, it.tripUuid) }
            ?: GuidedWorkoutsWorkoutCompletedStatus.Incomplete
    )
}

internal fun mergeStateWithContent(
    planState: GuidedWorkoutsState,
    planContentList: List<GuidedWorkoutsPlanContent>
): List<GuidedWorkoutsPlan> {
    // Status uses the latest event of any action for this plan. A plan with no events gets None.
    return planContentList.map { planContent ->
        val mostRecentActionTime = planState.planEvents.filter { it.planUuid == planContent.uuid }
            .maxByOrNull { it.actionTime }

        // -1.0 when the plan was never reset, so every completion counts
        val planResetTime = planState.planEvents.filter {
            // Reset events are matched by the string form of Reset. The 0.0 only serves to build
            // that string.
            it.planUuid == planContent.uuid &&
                it.action == GuidedWorkoutsPlanActionStatus.mapPlanActionStatusToString(
                    GuidedWorkoutsPlanActionStatus.Reset(
                        0.0
                    )
                )
        }.maxByOrNull { it.actionTime }?.actionTime ?: -1.0

        val actionStatus = mostRecentActionTime
            ?.let {
                GuidedWorkoutsPlanActionStatus.mapStringToPlanActionStatus(it.action, it.actionTime)
            } ?: GuidedWorkoutsPlanActionStatus.None

        val planWorkoutContent: List<GuidedWorkoutsWorkoutContent> =
            when (val planType = planContent.planType) {
                is GuidedWorkoutsPlanType.OneOffWorkout -> listOf(planType.workout)
                is GuidedWorkoutsPlanType.Phases -> planType.phases.flatMap { it.workouts }
                else -> throw NoWhenBranchMatchedException()
            }

        val planWorkouts = planWorkoutContent.map {
            mapWorkoutContentToWorkoutWithStatus(
                it,
                planState.completedWorkouts,
                planResetTime
            )
        }

        GuidedWorkoutsPlan(
            content = planContent,
            actionStatus = actionStatus,
            workouts = planWorkouts
        )
    }
}
