/*
 * Turns the Gson tree for one achievement collection into an AchievementCollectionResponse. It
 * takes resultCode and the data object from the top level and maps each entry of data's
 * achievements array to an AchievementSummaryDTO. It then builds an AchievementCollectionDTO from
 * data's own fields plus that list. A null element is logged and produces null.
 */
package com.ixmevel.callevel.achievements.models.deserializer

import com.ixmevel.callevel.achievements.models.dto.AchievementCollectionDTO
import com.ixmevel.callevel.achievements.models.dto.AchievementDTO.AchievementSummaryDTO
import com.ixmevel.callevel.achievements.models.dto.AchievementEntityDTO
import com.ixmevel.callevel.achievements.models.extensions.getAchievementEntityDto
import com.ixmevel.callevel.achievements.models.response.AchievementCollectionResponse
import com.ixmevel.callevel.core.util.asNullableLong
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

internal class AchievementsCollectionResponseDeserializer : JsonDeserializer<AchievementCollectionResponse> {
    /**
     * Any element that is not a JSON object makes asJsonObject throw instead of returning null.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): AchievementCollectionResponse? {
        if (json != null) {
            val data = json.asJsonObject.get("data").asJsonObject
            val resultCode = json.asJsonObject.get("resultCode").asInt
            val achievementsPreviewArray = arrayListOf<AchievementSummaryDTO>()
            // Each achievement becomes one summary, appended in array order. milestoneCount and
            // milestoneCompletionCount are copied as sent, so 3 and 1 stay 3 and 1 with nothing
            // derived. completionDate is read through asNullableLong. A JSON null entity gives a
            // null entity; otherwise the entity's type string is stored and also used as the
            // receiver of getAchievementEntityDto with the entity's data object.
            data["achievements"].asJsonArray.forEach { achievement ->
                achievementsPreviewArray.add(
                    AchievementSummaryDTO(
                        achievement.asJsonObject["achievementUUID"].asString,
                        achievement.asJsonObject["title"].asString,
                        achievement.asJsonObject["badgeShape"].asString,
                        achievement.asJsonObject["badgeImageUrl"].asString,
                        achievement.asJsonObject["completionDate"].asNullableLong(),
                        achievement.asJsonObject["milestoneCount"].asInt,
                        achievement.asJsonObject["milestoneCompletionCount"].asInt,
                        if (achievement.asJsonObject["entity"].isJsonNull) null
                        else AchievementEntityDTO(
                            achievement.asJsonObject["entity"].asJsonObject["type"].asString,
                            achievement.asJsonObject["entity"].asJsonObject["type"].asString.getAchievementEntityDto(achievement.asJsonObject["entity"].asJsonObject["data"].asJsonObject)
                        )
                    )
                )
            }

            // achievementCount and achievedCount come straight from the payload and are not
            // counted from the list. A payload with achievementCount 10 and four listed
            // achievements keeps 10.
            val achievementCollection = AchievementCollectionDTO(
                data["collectionUUID"].asString,
                data["title"].asString,
                data["achievementCount"].asInt,
                data["achievedCount"].asInt,
                achievements = achievementsPreviewArray
            )
            // resultCode is passed through unchanged next to the built collection.
            return AchievementCollectionResponse(achievementCollection, resultCode)
        }
        AchievementsDefaultLogger.w("Json element is null")
        return null
    }
}
