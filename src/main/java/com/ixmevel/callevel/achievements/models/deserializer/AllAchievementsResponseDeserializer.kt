/*
 * Turns the Gson tree for the full achievement list into an AllAchievementsResponse. It reads
 * resultCode and data from the top level and walks data's achievements array, mapping each
 * achievement's milestones array into MilestoneDTOs. Each achievement and its milestones are then
 * combined into an AchievementDetailsDTO. The resulting list is wrapped in
 * AllAchievementsResponse.Data. A null element is logged and yields null.
 */
package com.ixmevel.callevel.achievements.models.deserializer

import com.ixmevel.callevel.achievements.models.dto.AchievementDTO.AchievementDetailsDTO
import com.ixmevel.callevel.achievements.models.dto.AchievementEntityDTO
import com.ixmevel.callevel.achievements.models.dto.MilestoneDTO
import com.ixmevel.callevel.achievements.models.extensions.getAchievementEntityDto
import com.ixmevel.callevel.achievements.models.response.AllAchievementsResponse
import com.ixmevel.callevel.core.util.asNullableLong
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

internal class AllAchievementsResponseDeserializer : JsonDeserializer<AllAchievementsResponse> {

    /**
     * An element that is not a JSON object makes asJsonObject throw rather than return null.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): AllAchievementsResponse? {
        if (json != null) {
            val data = json.asJsonObject.get("data").asJsonObject
            val resultCode = json.asJsonObject.get("resultCode").asInt

            val achievementDetailsArray = arrayListOf<AchievementDetailsDTO>()

            // The outer loop keeps the array order of the achievements. An empty achievements
            // array yields a response with an empty list.
            data["achievements"].asJsonArray.forEach { achievement ->
                val milestones = arrayListOf<MilestoneDTO>()

                // Each milestone keeps its type and reads completionDate through asNullableLong. A
                // JSON null entity becomes null; otherwise the entity's type string is stored and
                // also used as the receiver of getAchievementEntityDto, given the entity's data
                // object. For example, an achievement with three milestones produces a three-item
                // list in the same order.
                achievement.asJsonObject["milestones"].asJsonArray.forEach { milestone ->
                    milestones.add(
                        MilestoneDTO(
                            milestone.asJsonObject["type"].asString,
                            milestone.asJsonObject["completionDate"].asNullableLong(),
                            if (milestone.asJsonObject["entity"].isJsonNull) null
                            else AchievementEntityDTO(
                                milestone.asJsonObject["entity"].asJsonObject["type"].asString,
                                milestone.asJsonObject["entity"].asJsonObject["type"].asString.getAchievementEntityDto(milestone.asJsonObject["entity"].asJsonObject["data"].asJsonObject)
                            )
                        )
                    )
                }
                // The positional fields follow the DTO constructor's order, and milestones is
                // passed by name.
                achievementDetailsArray.add(
                    AchievementDetailsDTO(
                        achievement.asJsonObject["achievementUUID"].asString,
                        achievement.asJsonObject["title"].asString,
                        achievement.asJsonObject["badgeShape"].asString,
                        achievement.asJsonObject["badgeImageUrl"].asString,
                        achievement.asJsonObject["completionDate"].asNullableLong(),
                        milestones = milestones
                    )
                )
            }

            // resultCode is passed through unchanged alongside the wrapped list.
            return AllAchievementsResponse(
                data = AllAchievementsResponse.Data(
                    achievementDetailsArray
                ),
                resultCode
            )
        }

        // This is reached only when Gson passes in a null element.
        AchievementsDefaultLogger.w("Json element is null")
        return null
    }
}
