/*
 * Immutable record of a plan category with its display position, supported locales and timestamps.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import java.util.Locale

data class GuidedWorkoutsPlanCategory(
    val uuid: String,
    val categoryName: String,
    val locales: List<Locale>,
    val position: Int,
    val updatedAt: Double,
    val createdAt: Double
)
