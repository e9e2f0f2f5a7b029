/*
 * Holds one plan's display text, artwork, sort position, difficulty, workflow step, plan type and
 * featured state. The two timestamps are private, so other code can't read them, but they still
 * count in equals, hashCode and copy.
 */
package com.ixmevel.callevel.guidedworkouts.domain

data class GuidedWorkoutsPlanContent(
    val uuid: String,
    val internalName: String,
    val name: String,
    val tagLine: String,
    val category: GuidedWorkoutsPlanCategory,
    val description: String,
    val details: String,
    val outcome: String,
    val position: Int,
    val heroImage: String,
    val planArt: String,
    val difficulty: GuidedWorkoutsPlanDifficulty,
    val workflowStep: GuidedWorkoutsWorkflowStep,
    val planType: GuidedWorkoutsPlanType,
    val featuredInfo: GuidedWorkoutsPlanFeaturedInfo,
    private val updatedAt: Double,
    private val createdAt: Double,
)
