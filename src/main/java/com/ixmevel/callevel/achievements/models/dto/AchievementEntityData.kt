/*
 * Closed set of entity payloads an achievement can reference, each identified by a UUID; only a
 * challenge may also carry a trip UUID, which can be null.
 */
package com.ixmevel.callevel.achievements.models.dto

sealed class AchievementEntityData {
	data class Challenge(
		val challengeUUID: String,
		val tripUUID: String?
	): AchievementEntityData()

	data class Goal(
		val goalUUID: String
	): AchievementEntityData()

	data class Shoe(
		val shoeUUID: String
	): AchievementEntityData()

	data class Trip(
		val tripUUID: String
	): AchievementEntityData()
}
