package com.ixmevel.callevel.achievements.models.dto

/**
 * One milestone of an achievement as the server sends it. type is the milestone's key;
 * completionDate (epoch milliseconds) stays null until it is reached, and the app sets it when the
 * user completes the milestone locally.
 */
data class MilestoneDTO(
    val type: String,
    var completionDate: Long?,
    val entity: AchievementEntityDTO?
)
