/*
 * Holds one account's loyalty state as an immutable value, with data-class equality, copy and
 * component functions.
 */
package com.ixmevel.callevel.loyalty.data.entities

/**
 * Only asicsId, isSupported and isDirectToAsics are required; every other field may be null.
 */
data class LoyaltyInfoEntity(
    val asicsId: String,
    val isSupported: Boolean,
    val currentPoints: Int?,
    val currentTierUuid: String?,
    val showPoints: Boolean?,
    val showTier: Boolean?,
    val dashboardUrl: String?,
    val programInfoUrl: String?,
    val earnRewardsSectionDescription: String?,
    val ctaTitle: String?,
    val supportsStreak: Boolean?,
    val showBirthdayCard: Boolean?,
    val isDirectToAsics: Boolean,
    val memberSinceDate: Long?
)
