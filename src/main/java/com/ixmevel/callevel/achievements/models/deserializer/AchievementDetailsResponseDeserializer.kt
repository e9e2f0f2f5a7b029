/*
 * Turns the Gson tree for a single achievement into an AchievementDetailsResponse. It reads
 * resultCode and the data object from the top level, maps data's milestones array into
 * MilestoneDTOs, and then wraps data's own fields and that list into one AchievementDetailsDTO. A
 * null element is logged and yields null instead of a response.
 */
package com.ixmevel.callevel.achievements.models.deserializer

import com.ixmevel.callevel.achievements.models.dto.AchievementDTO.AchievementDetailsDTO
import com.ixmevel.callevel.achievements.models.dto.AchievementEntityDTO
import com.ixmevel.callevel.achievements.models.dto.MilestoneDTO
import com.ixmevel.callevel.achievements.models.extensions.getAchievementEntityDto
import com.ixmevel.callevel.achievements.models.response.AchievementDetailsResponse
import com.ixmevel.callevel.core.util.asNullableLong
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

internal class AchievementDetailsResponseDeserializer : JsonDeserializer<AchievementDetailsResponse> {
    /**
     * Gson calls this for the registered type. An element that is not a JSON object makes
     * asJsonObject throw rather than return null.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): AchievementDetailsResponse? {
        if (json != null) {
            val data = json.asJsonObject.get("data").asJsonObject
            val resultCode = json.asJsonObject.get("resultCode").asInt
            val milestoneArray = arrayListOf<MilestoneDTO>()

            // Milestones are appended in array order, so a two-item array yields a two-item list
            // in the same order, and an empty array yields an empty list. A JSON null entity
            // becomes a null entity. Otherwise the entity's type string is both stored and used as
            // the receiver of getAchievementEntityDto, which is given the entity's data object.
            data["milestones"].asJsonArray.forEach { milestone ->
                milestoneArray.add(
                    MilestoneDTO(
                        milestone.asJsonObject["type"].asString,
                        milestone.asJsonObject["completionDate"].asNullableLong(),
                        if (milestone.asJsonObject["entity"].isJsonNull) null
                        else AchievementEntityDTO(milestone.asJsonObject["entity"].asJsonObject["type"].asString, milestone.asJsonObject["entity"].asJsonObject["type"].asString.getAchievementEntityDto(milestone.asJsonObject["entity"].asJsonObject["data"].asJsonObject))
                    )

                )
            }

            // The positional arguments follow the DTO constructor's order, and milestones is
            // passed by name.
            val achievementDetailsDTO = AchievementDetailsDTO(
                data["achievementUUID"].asString,
                data["title"].asString,
                data["badgeShape"].asString,
                data["badgeImageUrl"].asString,
                data["completionDate"].asNullableLong(),
                milestones = milestoneArray
            )
            return AchievementDetailsResponse(achievementDetailsDTO, resultCode)
        }
        // This is reached only when Gson passes in a null element.
        AchievementsDefaultLogger.w("Json element is null")
        return null
    }
}
