package com.ixmevel.callevel.guidedworkouts.data.entities.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalSplitsEntity

/** One recorded interval of a trip with the splits of its repetitions. */
data class HistoricalIntervalWithAllContent(
    @Embedded
    val historicalIntervalEntity: HistoricalIntervalEntity,

    @Relation(
        parentColumn = "uuid",
        entityColumn = "historicalIntervalUuid"
    )
    val historicalSplits: List<HistoricalIntervalSplitsEntity>
)
