/*
 * Holds one phase of a plan: its name and position.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

data class GuidedWorkoutsPhaseEntity(
    val uuid: String,
    val planUUID: String,
    val position: Int,
    val name: String
)
