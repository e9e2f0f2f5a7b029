/*
 * Holds the values a loyalty membership view needs: member name, current and next tier, points,
 * join date, progress, milestone data and flags for showing tier and points.
 */
package com.ixmevel.callevel.loyalty.presentation.membership

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTier
import com.ixmevel.callevel.loyalty.data.domain.MilestoneProgress

/**
 * As a data class, equality and copy() cover every field listed here.
 */
data class LoyaltyMembershipState(
    val fullName: String,
    val isGoUser: Boolean,
    val currentTier: LoyaltyTier?,
    val nextTier: LoyaltyTier?,
    val showTier: Boolean,
    val showPoints: Boolean,
    val ctaTitle: String,
    val currentPoints: Int?,
    val joinedDateStr: String?,
    val progress: Float?,
    val milestoneProgress: MilestoneProgress?,
    val isNewMilestone: Boolean,
    val profileUrl: String?
)
