package com.ixmevel.callevel.guidedworkouts.domain

import java.util.Locale

/**
 * Model object for information of a plan category
 */
data class GuidedWorkoutsPlanCategory(
        private val uuid: String,
        val categoryName: String,
        val locales: List<Locale>,
        val position: Int,
        private val updatedAt: Double,
        private val createdAt: Double
)
