/*
 * Carries one guided workout plan's content as a read-only value. As a data class, its equality,
 * hashing and copy() cover every listed field.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkflowStep

/**
 * Difficulty and workflow step are typed domain values, but planType stays a raw String, so any
 * text is accepted there.
 */
data class GuidedWorkoutsPlanContentEntity(

    val uuid: String,

    val internalName: String,

    val name: String,

    val categoryUUID: String,

    val tagLine: String,

    val description: String,

    val details: String,

    val outcome: String,

    val position: Int,

    val heroImage: String,

    val planArt: String,

    val planType: String,

    val difficulty: GuidedWorkoutsPlanDifficulty,

    val workflowStep: GuidedWorkoutsWorkflowStep,

    val featured: Boolean,

    val featuredPosition: Int,

    val updatedAt: Double,

    val createdAt: Double,
)
