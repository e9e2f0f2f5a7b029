/*
 * Running group association that lists custom workouts by uuid and title under a collection uuid.
 * Title and subtitle are plain properties, not overrides.
 */
package com.ixmevel.callevel.runningGroups.domain.association

data class RunningGroupCustomWorkouts(
    override val associationCollectionUuid: String,
    val title: String,
    val subTitle: String?,
    override val type: RunningGroupAssociationType = RunningGroupAssociationType.CUSTOM_WORKOUTS,
    override val priority: Int,
    val customWorkouts: List<WorkoutMetadata>
) : RunningGroupAssociation.RunningGroup() {
    data class WorkoutMetadata(
        val uuid: String,
        val title: String
    )
}
