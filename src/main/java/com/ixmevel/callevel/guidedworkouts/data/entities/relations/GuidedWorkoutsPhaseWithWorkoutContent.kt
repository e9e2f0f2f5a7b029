/*
 * Groups one plan phase with the workouts that belong to it, each fully expanded.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPhaseEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsWorkoutContentEntity

/**
 * Each GuidedWorkoutsWorkoutContentEntity that shares the phase's phaseIdentifier becomes a
 * GuidedWorkoutsWorkoutAllContent, so its coach, audio cues and interval sets are loaded as well.
 */
data class GuidedWorkoutsPhaseWithWorkoutContent (
    @Embedded
    val phaseEntity: GuidedWorkoutsPhaseEntity,

    @Relation(
        parentColumn = "phaseIdentifier",
        entityColumn = "phaseIdentifier",
        entity = GuidedWorkoutsWorkoutContentEntity::class
    )
    val guidedWorkoutsWorkoutContents: List<GuidedWorkoutsWorkoutAllContent>


    )
