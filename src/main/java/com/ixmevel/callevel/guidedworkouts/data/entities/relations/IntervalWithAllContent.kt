package com.ixmevel.callevel.guidedworkouts.data.entities.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalEntity

/** One interval of a guided workout with the audio cues that play during it. */
data class IntervalWithAllContent(
    @Embedded
    val intervalEntity: IntervalEntity,

    @Relation(
        parentColumn = "uuid",
        entityColumn = "parentUuid"
    )
    val audioCues: List<AudioCueEntity>?
)
