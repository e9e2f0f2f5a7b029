/*
 * Room result type that bundles a one-off workout row with its coach, its audio cues and its
 * interval sets, with each interval set expanded through IntervalSetWithAllContent.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalSetEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsOneOffWorkoutContentEntity

/**
 * The coach is matched on coachAvatarIdentifier and is declared non-null, so each workout is
 * expected to have a coach row. Audio cues match on contentIdentifier. Interval sets match the
 * workout's contentIdentifier against workoutContentIdentifier, and naming IntervalSetEntity lets
 * Room build the nested relation class.
 */
data class GuidedWorkoutsOneOffWorkoutAllContent (
    @Embedded
    val workoutEntity: GuidedWorkoutsOneOffWorkoutContentEntity,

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
