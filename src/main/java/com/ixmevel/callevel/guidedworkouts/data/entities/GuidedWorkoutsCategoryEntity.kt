/*
 * Immutable record of a category's name, position and Double timestamps.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

data class GuidedWorkoutsCategoryEntity(
    val uuid: String,
    val categoryName: String,
    val position: Int,
    val updatedAt: Double,
    val createdAt: Double
)
