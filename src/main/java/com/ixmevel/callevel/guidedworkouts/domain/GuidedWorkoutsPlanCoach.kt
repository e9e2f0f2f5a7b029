package com.ixmevel.callevel.guidedworkouts.domain

/**
 * Model object for information of a plan coach
 */
data class GuidedWorkoutsPlanCoach(
        val uuid: String,
        val name: String,
        val internalName: String,
        val description: String,
        val imageUrl: String,
        private val updatedAt: Double,
        private val createdAt: Double
)
