package com.ixmevel.callevel.achievements.models.extensions

import com.ixmevel.callevel.achievements.models.dto.AchievementEntityData
import com.google.gson.JsonObject

/**
 * The entity a milestone or achievement refers to, read from the entity's data by its type
 * ("CHALLENGE", "GOAL", "SHOE" or "TRIP"). A challenge's trip is optional; an unknown type throws.
 */
fun String.getAchievementEntityDto(data: JsonObject): AchievementEntityData = when (this) {
    "CHALLENGE" -> AchievementEntityData.Challenge(
        data["challengeUUID"].asString,
        data["tripUUID"]?.takeUnless { it.isJsonNull }?.asString
    )
    "GOAL" -> AchievementEntityData.Goal(data["goalUUID"].asString)
    "SHOE" -> AchievementEntityData.Shoe(data["shoeUUID"].asString)
    "TRIP" -> AchievementEntityData.Trip(data["tripUUID"].asString)
    else -> throw IllegalArgumentException("Unknown achievement entity type $this")
}
