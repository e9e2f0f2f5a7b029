/*
 * Pairs one achievement collection with the numeric result code of the call.
 */
package com.ixmevel.callevel.achievements.models.response

import com.ixmevel.callevel.achievements.models.deserializer.AchievementsCollectionResponseDeserializer
import com.ixmevel.callevel.achievements.models.dto.AchievementCollectionDTO
import com.google.gson.annotations.JsonAdapter

/**
 * Gson hands parsing of this type to the named deserializer instead of mapping fields by
 * reflection.
 */
@JsonAdapter(AchievementsCollectionResponseDeserializer::class)
data class AchievementCollectionResponse(
    val data: AchievementCollectionDTO,
    val resultCode: Int
)
