/*
 * Bundles a one-off workout content entity with its audio cues and interval sets, in the same
 * shape as the regular workout holder.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities.holders

import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsOneOffWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalSetWithAllContent

/**
 * audioCues is nullable while intervalsSets is not, so callers must tell null cues apart from an
 * empty list.
 */
data class GuidedWorkoutsOneOffWorkoutAllContentHolder(
    val oneOffWorkout: GuidedWorkoutsOneOffWorkoutContentEntity,

    val audioCues: List<AudioCueEntity>?,

    val intervalsSets: List<IntervalSetWithAllContent>

)
