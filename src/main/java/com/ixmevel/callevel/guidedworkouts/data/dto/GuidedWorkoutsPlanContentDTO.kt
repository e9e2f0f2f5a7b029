/*
 * Carries one workout plan's texts, images, ordering and featured flags, nesting its phases and an
 * optional one-off workout; Gson reads the JSON key category into categoryUUID.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Only outcome and oneOffWorkout are declared nullable; every other field has a non-null type.
 */
data class GuidedWorkoutsPlanContentDTO(
    val uuid: String,
    val internalName: String,
    val name: String,
    @SerializedName("category") val categoryUUID: String,
    val description: String,
    val details: String,
    val outcome: String?,
    val tagline: String,
    val heroImageUrl: String,
    val position: Int,
    val planArtUrl: String,
    val difficulty: String,
    val workflowStep: Int,
    val planType: String,
    val phases: List<GuidedWorkoutsPhaseDTO>,
    val oneOffWorkout: GuidedWorkoutsOneOffWorkoutDTO?,
    val featured: Boolean,
    val featuredPosition: Int,
    val updatedAt: Double,
    val createdAt: Double
)
