/*
 * Carries one plan category's name, locales, sort position and numeric created and updated times.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

import java.util.Locale

data class GuidedWorkoutsPlanCategoryDTO(
    val uuid: String,
    val name: String,
    val locales: List<Locale>,
    val position: Int,
    val updatedAt: Double,
    val createdAt: Double
)
