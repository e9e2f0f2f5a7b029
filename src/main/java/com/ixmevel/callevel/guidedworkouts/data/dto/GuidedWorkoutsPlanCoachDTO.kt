/*
 * Carries a coach's display and internal names, description, image URL and numeric timestamps.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

data class GuidedWorkoutsPlanCoachDTO(
    val uuid: String,
    val name: String,
    val internalName: String,
    val description: String,
    val imageUrl: String,
    val updatedAt: Double,
    val createdAt: Double
)
