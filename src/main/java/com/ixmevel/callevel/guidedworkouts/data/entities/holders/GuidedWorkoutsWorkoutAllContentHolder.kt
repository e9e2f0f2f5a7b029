/*
 * Gathers a workout content entity with its optional audio cues and its interval sets into one
 * value.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities.holders

import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalSetWithAllContent

/**
 * Element type of a phase holder's workout list; in equality, a null audioCues differs from an
 * empty list.
 */
data class GuidedWorkoutsWorkoutAllContentHolder(
    val guidedWorkoutsWorkoutContents: GuidedWorkoutsWorkoutContentEntity,
    val audioCues: List<AudioCueEntity>?,
    val intervalsSets: List<IntervalSetWithAllContent>

)
