/*
 * Models a running-group association whose content is a list of guided workouts, each with a plan
 * UUID, display text, an image string and a status.
 */
package com.ixmevel.callevel.runninggroups.features.associations.domain

import java.util.UUID

/**
 * Type defaults to GUIDED_WORKOUTS, so callers normally omit it.
 */
data class GuidedWorkouts(
    override val title: String,
    override val subTitle: String?,
    override val priority: Int,
    override val associationCollectionUuid: String,
    override val type: AssociationType = AssociationType.GUIDED_WORKOUTS,
    val guidedWorkouts: List<GuidedWorkout>
): Association.RunningGroup() {

    data class GuidedWorkout(
        val planUuid: UUID,
        val internalName: String,
        val title: String,
        val image: String,
        val subtitle: String?,
        val status: GuidedWorkoutStatus
    )
}
