/*
 * Holds loyalty display settings: visibility flags, optional links and texts, a tier list,
 * milestone progress and a member-since value stored as a Long.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class LoyaltyInfoDetailsDTO(
    val currentTierUuid: String?,
    val showPoints: Boolean,
    val showTier: Boolean,
    val programInfoUrl: String?,
    val ctaTitle: String?,
    val earnRewardsSectionDescription: String?,
    val tiers: List<LoyaltyTierDTO>?,
    val supportsStreak: Boolean,
    val showBirthdayCard: Boolean,
    val milestoneProgress: MilestoneProgressDTO?,
    val memberSinceDate: Long?,
)
