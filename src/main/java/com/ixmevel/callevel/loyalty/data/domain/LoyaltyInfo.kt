/*
 * Value type gathering an account's loyalty state: support flag, points, tier, display toggles,
 * links, texts, milestone progress and experiences.
 */
package com.ixmevel.callevel.loyalty.data.domain

/**
 * Most fields are nullable, so callers must handle absent values; asicsId, isSupported,
 * isDirectToAsics and experiences are non-null, though experiences can be empty.
 */
data class LoyaltyInfo(
    val asicsId: String,
    val isSupported: Boolean,
    val currentPoints: Int?,
    val currentTierUuid: String?,
    val showPoints: Boolean?,
    val showTier: Boolean?,
    val tiers: List<LoyaltyTier>?,
    val dashboardUrl: String?,
    val programInfoUrl: String?,
    val earnRewardsSectionDescription: String?,
    val ctaTitle: String?,
    val supportsStreak: Boolean?,
    val showBirthdayCard: Boolean?,
    val isDirectToAsics: Boolean,
    val memberSinceDate: Long?,
    val milestoneProgress: MilestoneProgress?,
    val experiences: List<LoyaltyExperience>,
)
