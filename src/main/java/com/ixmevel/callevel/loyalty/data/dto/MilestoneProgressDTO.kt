/*
 * Value type for milestone progress: last completed milestone, a Double progress toward the next,
 * and the total count.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class MilestoneProgressDTO(
    val lastCompletedMilestone: Int,
    val progressToNextMilestone: Double,
    val numberOfMilestones: Int
)
