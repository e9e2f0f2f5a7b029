package com.ixmevel.callevel.loyalty.data.entities

/**
 * The user's progress through the loyalty milestones, one row per loyalty info (asics id).
 */
data class MilestoneProgressEntity(
    val loyaltyInfoId: String,
    val lastCompletedMilestone: Int,
    val progressToNextMilestone: Double,
    val numberOfMilestones: Int
)
