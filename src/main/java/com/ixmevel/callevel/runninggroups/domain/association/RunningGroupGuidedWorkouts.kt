/*
 * Running group association that holds guided workouts under a collection uuid. Each workout
 * carries a plan UUID, a display image, an optional subtitle and a status.
 */
package com.ixmevel.callevel.runningGroups.domain.association

import java.util.UUID

data class RunningGroupGuidedWorkouts(
    val title: String,
    val subTitle: String?,
    override val priority: Int,
    override val associationCollectionUuid: String,
    override val type: RunningGroupAssociationType = RunningGroupAssociationType.GUIDED_WORKOUTS,
    val guidedWorkouts: List<GuidedWorkout>
) : RunningGroupAssociation.RunningGroup() {

    /**
     * planUuid is typed as java.util.UUID, while the parent's collection uuid is a String.
     */
    data class GuidedWorkout(
        val planUuid: UUID,
        val internalName: String,
        val title: String,
        val image: String,
        val subtitle: String?,
        val status: RGGuidedWorkoutStatus
    )
}
