/*
 * Two sealed forms of an achievement: a summary with milestone counts and an optional entity, and
 * details listing its milestones.
 */
package com.ixmevel.callevel.achievements.models.dto

sealed class AchievementDTO {
	data class AchievementSummaryDTO(
		val achievementUUID: String,
		val title: String,
		val badgeShape: String,
		val badgeImageUrl: String,
		val completionDate: Long?,
		val milestoneCount: Int,
		val milestoneCompletionCount: Int,
		val entity: AchievementEntityDTO?
	): AchievementDTO()

	/**
	 * Completion date here is a var and can change after construction, unlike the summary's.
	 */
	data class AchievementDetailsDTO(
		val achievementUUID: String,
		val title: String,
		val badgeShape: String,
		val badgeImageUrl: String,
		var completionDate: Long?,
		val milestones: List<MilestoneDTO>
	): AchievementDTO()
}
