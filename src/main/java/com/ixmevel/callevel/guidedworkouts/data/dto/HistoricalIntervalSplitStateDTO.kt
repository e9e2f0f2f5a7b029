package com.ixmevel.callevel.guidedworkouts.data.dto

/**
 * Sealed, so a when over it covers exactly Local and Remote. Their syncTimestamp types differ
 * (String vs Double), so comparing the two copies needs a conversion first.
 */
sealed class HistoricalIntervalSplitStateDTO {
    /**
     * Represents the local copy of Historical Interval Sets.
     *
     * [syncTimestamp] is a string
     * [HistoricalIntervalSetDTO] data representing the historical interval sets.
     */
    data class Local(
            val syncTimestamp: String,
            val historicalIntervalSets: List<HistoricalIntervalSetDTO>
    ) : HistoricalIntervalSplitStateDTO()

    /**
     * Represents the remote copy of Historical Interval Sets.
     *
     * [resultCode] is an Int
     * [syncTimestamp] is a double
     * [HistoricalIntervalSetDTO] data representing the historical interval sets.
     */
    data class Remote(
        val resultCode: Int,
        val syncTimestamp: Double,
        val historicalIntervalSets: List<HistoricalIntervalSetDTO>
    ) : HistoricalIntervalSplitStateDTO()
}
