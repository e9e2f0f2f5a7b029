/*
 * Carries one plan event, linked to a plan through planUuid, with every field stored as a String.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

data class GuidedWorkoutsPlanEventDTO(
    val uuid: String,
    val planUuid: String,
    val action: String,
    val actionTime: String,
    val updatedAt: String,
    val createdAt: String,
)
