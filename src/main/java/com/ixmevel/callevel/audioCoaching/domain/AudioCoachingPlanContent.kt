package com.ixmevel.callevel.audioCoaching.domain

/**
 * Content-only model of an audio coaching plan.
 */
data class AudioCoachingPlanContent(
    val uuid: String,
    val internalName: String,
    val name: String,
    val tagLine: String,
    val category: AudioCoachingPlanCategory,
    val description: String,
    val details: String,
    val outcome: String,
    val position: Int,
    val heroImage: String,
    val planArt: String,
    val difficulty: AudioCoachingPlanDifficulty,
    val workflowStep: AudioCoachingWorkflowStep,
    val planType: AudioCoachingPlanType,
    val featuredInfo: AudioCoachingPlanFeaturedInfo,
    val updatedAt: Double,
    val createdAt: Double
)
