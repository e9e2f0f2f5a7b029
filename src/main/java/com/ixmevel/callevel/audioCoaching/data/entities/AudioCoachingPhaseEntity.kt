/*
 * A phase record tied to a plan UUID and ordered by an Int position.
 */
package com.ixmevel.callevel.audioCoaching.data.entities

data class AudioCoachingPhaseEntity(
    val uuid: String,
    val planUUID: String,
    val position: Int,
    val name: String
)
