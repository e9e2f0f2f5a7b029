/*
 * Models the achievements summary reply: a result code plus data that holds a total count, a list
 * of collections and a preview list of achievement summaries.
 */
package com.ixmevel.callevel.achievements.models.response

import com.ixmevel.callevel.achievements.models.deserializer.AchievementsSummaryResponseDeserializer
import com.ixmevel.callevel.achievements.models.dto.AchievementCollectionDTO
import com.ixmevel.callevel.achievements.models.dto.AchievementDTO
import com.google.gson.annotations.JsonAdapter

/**
 * Follows the overall response wrapper pattern of a result code, and then model data.
 */
@JsonAdapter(AchievementsSummaryResponseDeserializer::class)
data class AchievementsSummaryResponse(
    val data: Data,
    val resultCode: Int
) {
    /**
     * The total is a separate field, and nothing here ties it to the sizes of the lists below.
     */
    data class Data(
        val totalAchievements: Int,
        val collections: List<AchievementCollectionDTO>,
        val preview: PreviewData
    ) {
        data class PreviewData(
            val achievements: List<AchievementDTO.AchievementSummaryDTO>
        )
    }
}
