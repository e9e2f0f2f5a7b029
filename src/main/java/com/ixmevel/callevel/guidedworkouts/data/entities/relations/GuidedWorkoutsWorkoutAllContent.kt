/*
 * Room result type that bundles a plan workout row with its coach, its audio cues and its interval
 * sets; AllPlanContent reaches it through each phase.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalSetEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsWorkoutContentEntity

/**
 * The joins are the same as in the one-off variant: coachAvatarIdentifier for the non-null coach,
 * contentIdentifier for audio cues, and contentIdentifier against workoutContentIdentifier for
 * interval sets. For example, a workout whose contentIdentifier is X gets every IntervalSetEntity
 * whose workoutContentIdentifier is X, each expanded through IntervalSetWithAllContent.
 */
data class GuidedWorkoutsWorkoutAllContent (
    @Embedded
    val workoutEntity: GuidedWorkoutsWorkoutContentEntity,

    @Relation(
        parentColumn = "coachAvatarIdentifier",
        entityColumn = "coachAvatarIdentifier"
    )
    val coachEntity: GuidedWorkoutsCoachEntity,

    @Relation(
        parentColumn = "contentIdentifier",
        entityColumn = "contentIdentifier"
    )
    val audioCueEntity: List<AudioCueEntity>?,

    @Relation(
        entity = IntervalSetEntity::class,
        parentColumn = "contentIdentifier",
        entityColumn = "workoutContentIdentifier"
    )
    val intervalSetEntity: List<IntervalSetWithAllContent>?

    )
