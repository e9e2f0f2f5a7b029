/*
 * Pairs a list of detailed achievements with the numeric result code, with the list nested inside
 * a data object.
 */
package com.ixmevel.callevel.achievements.models.response

import com.ixmevel.callevel.achievements.models.deserializer.AllAchievementsResponseDeserializer
import com.ixmevel.callevel.achievements.models.dto.AchievementDTO
import com.google.gson.annotations.JsonAdapter

/**
 * Parsed by the named Gson deserializer rather than by reflection over these fields.
 */
@JsonAdapter(AllAchievementsResponseDeserializer::class)
data class AllAchievementsResponse(
    val data: Data,
    val resultCode: Int
) {
    data class Data(
        val achievements: List<AchievementDTO.AchievementDetailsDTO>
    )
}
