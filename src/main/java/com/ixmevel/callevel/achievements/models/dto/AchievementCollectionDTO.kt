/*
 * Groups achievement summaries under one title and carries total and achieved counts alongside the
 * list.
 */
package com.ixmevel.callevel.achievements.models.dto

data class AchievementCollectionDTO(
	val collectionUUID: String,
	val title: String,
	val achievementCount: Int,
	val achievedCount: Int,
	val achievements: List<AchievementDTO.AchievementSummaryDTO>
)
