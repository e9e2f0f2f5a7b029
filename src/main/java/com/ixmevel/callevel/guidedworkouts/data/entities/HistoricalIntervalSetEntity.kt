/*
 * Immutable interval-set record linked to a trip by tripUuid, whose name and description may be
 * null.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

data class HistoricalIntervalSetEntity(
    val uuid: String,
    val tripUuid: String,
    val name: String?,
    val description: String?,
    val repetitions: Int,
    val position: Int
)
