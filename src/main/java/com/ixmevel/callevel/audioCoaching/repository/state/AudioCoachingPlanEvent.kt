/*
 * Immutable plan action record; when state is read back, only the latest actionTime per planUuid
 * is kept.
 */
package com.ixmevel.callevel.audioCoaching.repository.state

data class AudioCoachingPlanEvent(
    val planUuid: String,
    val action: String,
    val actionTime: Double
)
