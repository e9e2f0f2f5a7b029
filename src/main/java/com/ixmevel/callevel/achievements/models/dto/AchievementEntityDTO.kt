/*
 * Pairs a type string with the entity payload that an achievement summary can link to.
 */
package com.ixmevel.callevel.achievements.models.dto

data class AchievementEntityDTO(
	val type: String,
	val data: AchievementEntityData
)
