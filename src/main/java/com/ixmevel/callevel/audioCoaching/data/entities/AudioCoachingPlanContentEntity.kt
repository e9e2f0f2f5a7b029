/*
 * Holds a plan's content as read-only values: text, image strings, a category UUID, ordering,
 * featuring data and timestamps, with difficulty and workflow step held as domain types.
 */
package com.ixmevel.callevel.audioCoaching.data.entities

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanDifficulty
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkflowStep

/**
 * Data class equality compares all eighteen fields, so two plans that differ only in updatedAt are
 * unequal.
 */
data class AudioCoachingPlanContentEntity(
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
    val difficulty: AudioCoachingPlanDifficulty,
    val workflowStep: AudioCoachingWorkflowStep,
    val featured: Boolean,
    val featuredPosition: Int,
    val updatedAt: Double,
    val createdAt: Double
)
