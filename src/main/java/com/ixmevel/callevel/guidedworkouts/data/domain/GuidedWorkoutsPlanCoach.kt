/*
 * Immutable record describing a plan coach: display and internal names, description, image URL and
 * timestamps.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

data class GuidedWorkoutsPlanCoach(
    val uuid: String,
    val name: String,
    val internalName: String,
    val description: String,
    val imageUrl: String,
    val updatedAt: Double,
    val createdAt: Double
)
