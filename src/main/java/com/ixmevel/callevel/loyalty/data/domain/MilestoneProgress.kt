/*
 * Carries the last completed milestone, progress toward the next, and the milestone total.
 */
package com.ixmevel.callevel.loyalty.data.domain

data class MilestoneProgress(
    val lastCompletedMilestone: Int,
    val progressToNextMilestone: Double,
    val numberOfMilestones: Int,
)
