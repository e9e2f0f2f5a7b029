/*
 * Turns the Gson tree for the achievements overview into an AchievementsSummaryResponse. It reads
 * resultCode, totalAchievements, the preview object and the collections array from the payload.
 * Each collection is mapped into an AchievementCollectionDTO holding its own list of
 * AchievementSummaryDTOs. The preview's achievements are mapped separately into one flat list.
 * Both results are nested into Data and PreviewData together with the total. A null element is
 * logged and produces null.
 */
package com.ixmevel.callevel.achievements.models.deserializer

import com.ixmevel.callevel.achievements.models.dto.AchievementCollectionDTO
import com.ixmevel.callevel.achievements.models.dto.AchievementDTO.AchievementSummaryDTO
import com.ixmevel.callevel.achievements.models.dto.AchievementEntityDTO
import com.ixmevel.callevel.achievements.models.extensions.getAchievementEntityDto
import com.ixmevel.callevel.achievements.models.response.AchievementsSummaryResponse
import com.ixmevel.callevel.core.util.asNullableLong
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

internal class AchievementsSummaryResponseDeserializer : JsonDeserializer<AchievementsSummaryResponse> {
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): AchievementsSummaryResponse? {
        if (json != null) {
            // This list holds one AchievementCollectionDTO for each entry of the collections
            // array, in array order.
            val collectionsDataArray = arrayListOf<AchievementCollectionDTO>()
            // Despite its name, this list holds achievement summaries from the preview object, not
            // collections.
            val collectionsPreviewDataArray = arrayListOf<AchievementSummaryDTO>()
            val data = json.asJsonObject.get("data").asJsonObject
            val resultCode = json.asJsonObject.get("resultCode").asInt
            // The total is taken as sent and is not summed from the collections below.
            val totalAchievements = data["totalAchievements"].asInt
            // The preview object and the collections array are both fetched before any mapping
            // starts, so a wrongly typed value fails here before any list is filled.
            val preview = data["preview"].asJsonObject
            val responseCollections = data["collections"].asJsonArray

            // The achievements list is created inside the loop, so each collection owns a fresh
            // list and no entries leak from one collection into the next.
            responseCollections.forEach { collection ->
                val achievements = arrayListOf<AchievementSummaryDTO>()

                // Each summary copies its counts as sent and reads completionDate through
                // asNullableLong. A JSON null entity becomes null; otherwise the entity's type
                // string is stored and also used as the receiver of getAchievementEntityDto with
                // the entity's data object.
                collection.asJsonObject["achievements"].asJsonArray.forEach {
                    achievements.add(
                        AchievementSummaryDTO(
                            it.asJsonObject["achievementUUID"].asString,
                            it.asJsonObject["title"].asString,
                            it.asJsonObject["badgeShape"].asString,
                            it.asJsonObject["badgeImageUrl"].asString,
                            it.asJsonObject["completionDate"].asNullableLong(),
                            it.asJsonObject["milestoneCount"].asInt,
                            it.asJsonObject["milestoneCompletionCount"].asInt,
                            if (it.asJsonObject["entity"].isJsonNull) null
                            else AchievementEntityDTO(
                                it.asJsonObject["entity"].asJsonObject["type"].asString,
                                it.asJsonObject["entity"].asJsonObject["type"].asString.getAchievementEntityDto(it.asJsonObject["entity"].asJsonObject["data"].asJsonObject)
                            )

                        )
                    )
                }

                // The achievementCount and achievedCount fields are copied from the collection
                // object, not derived from the size of the achievements list.
                collectionsDataArray.add(AchievementCollectionDTO(
                    collection.asJsonObject["collectionUUID"].asString,
                    collection.asJsonObject["title"].asString,
                    collection.asJsonObject["achievementCount"].asInt,
                    collection.asJsonObject["achievedCount"].asInt,
                    achievements
                ))
            }

            // The preview list is parsed independently of the collections. An achievement listed
            // both in a collection and in the preview therefore yields two separate DTO instances
            // with the same field values.
            preview["achievements"].asJsonArray.forEach { previewAchievement ->
                collectionsPreviewDataArray.add(
                    AchievementSummaryDTO(
                        previewAchievement.asJsonObject["achievementUUID"].asString,
                        previewAchievement.asJsonObject["title"].asString,
                        previewAchievement.asJsonObject["badgeShape"].asString,
                        previewAchievement.asJsonObject["badgeImageUrl"].asString,
                        previewAchievement.asJsonObject["completionDate"].asNullableLong(),
                        previewAchievement.asJsonObject["milestoneCount"].asInt,
                        previewAchievement.asJsonObject["milestoneCompletionCount"].asInt,
                        if (previewAchievement.asJsonObject["entity"].isJsonNull) null
                        else AchievementEntityDTO(
                            previewAchievement.asJsonObject["entity"].asJsonObject["type"].asString,
                            previewAchievement.asJsonObject["entity"].asJsonObject["type"].asString.getAchievementEntityDto(previewAchievement.asJsonObject["entity"].asJsonObject["data"].asJsonObject)
                        )

                    )
                )
            }

            // The Data object nests the total, the collection list, and a PreviewData that wraps
            // the preview list. resultCode is passed beside it unchanged.
            return AchievementsSummaryResponse(
                data = AchievementsSummaryResponse.Data(
                    totalAchievements,
                    collectionsDataArray,
                    preview = AchievementsSummaryResponse.Data.PreviewData(
                        collectionsPreviewDataArray
                    )
                ),
                resultCode
            )
        }
        // This is reached only when Gson passes in a null element.
        AchievementsDefaultLogger.w("Json element is null")
        return null
    }
}
